/*
 * Keeps the two-tab radio group and the view pager in step: the weibo tab selects page 1 and the
 * article tab page 0, and each tab hides its own notice badge.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.widget.RadioGroup;

import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

class PushTabCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {

	PushTabCheckListener(final PushMsgActivity activity) {
		super();
		this.activity = activity;
	}

	public void onCheckedChanged(final RadioGroup group, final int checkedId) {
		Logger.e("ExampleApp", "onCheckedChanged:" + checkedId);
		// Any other checked id is only logged.
		switch (checkedId) {
			case R.id.rb_weibo: {
                activity.weiboNotice.setVisibility(View.GONE);
				// setCurrentItem runs only when the page differs, and with smooth scrolling off,
				// so re-checking the tab already shown leaves the pager still.
				if(activity.viewPager.getCurrentItem() != 1){
                    activity.viewPager.setCurrentItem(1, false);
				}
				break;
			}
			case R.id.rb_article: {
                activity.articleNotice.setVisibility(View.GONE);
				if(activity.viewPager.getCurrentItem() != 0){
                    activity.viewPager.setCurrentItem(0, false);
				}
				break;
			}
		}
	}

	final PushMsgActivity activity;
}
