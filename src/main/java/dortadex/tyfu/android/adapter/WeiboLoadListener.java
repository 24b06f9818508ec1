/*
 * Handles the bottom entry of the more menu by requesting the single article's data by id with
 * code 236, passing the adapter as the first argument.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.service.RequestManager;

class WeiboLoadListener implements dortadex.tyfu.android.viewext.MoreMenuDialog.OnBottomClickListener{


	private final Article article;
	final WeiboListAdapter adapter;

	WeiboLoadListener(WeiboListAdapter weiboListAdapter, Article article) {
		this.adapter = weiboListAdapter;
		this.article = article;
	}
	
	@Override
	public void OnBottomClick(View v) {
		RequestManager.getInstance().requestWeiboSingleData(adapter, 236,
				article.getId());
	}
}
