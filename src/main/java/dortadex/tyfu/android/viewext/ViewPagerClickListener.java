/*
 * Opens the content of the pager page that was tapped by loading its article through
 * ContentLoadTask.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.service.ContentLoadTask;

class ViewPagerClickListener implements View.OnClickListener {
	final ViewPagerEx viewPager;

	ViewPagerClickListener(ViewPagerEx viewPagerEx) {
		viewPager = viewPagerEx;
	}

	@Override
	public void onClick(View v) {
		// currentItem keeps growing as the pager scrolls, so it is reduced modulo realCount. For
		// example, 7 with 3 real pages gives index 1.
		int index = viewPager.currentItem.get() % viewPager.realCount;
		viewPager.title = ((Article) viewPager.datas.get(index)).getId();
		new ContentLoadTask(viewPager.context, 44, viewPager).execute(viewPager.title);
	}
}
