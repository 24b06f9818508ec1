/*
 * Closes the image pager and then requests the left-to-right transition from AppUtils, the same
 * exit used by HelpClickListener and CloseAnimatedListener.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.util.AppUtils;

class FinishImagePagerListener implements android.view.View.OnClickListener {

	FinishImagePagerListener(final ImagePagerActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.finish();
		AppUtils.startAnimationLeftToRight(activity);
	}

	final ImagePagerActivity activity;
}
