/*
 * Closes the Help screen and then requests the left-to-right transition from AppUtils.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.util.AppUtils;

class HelpClickListener implements android.view.View.OnClickListener {

	HelpClickListener(final Help activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.finish();
		AppUtils.startAnimationLeftToRight(activity);
	}

	final Help activity;
}
