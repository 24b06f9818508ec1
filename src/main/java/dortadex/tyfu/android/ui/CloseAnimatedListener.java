/*
 * Finishes the capture activity, then asks AppUtils for the left-to-right transition animation.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.util.AppUtils;

class CloseAnimatedListener implements android.view.View.OnClickListener {
	
	CloseAnimatedListener(final MipcaActivityCapture activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.finish();
		AppUtils.startAnimationLeftToRight(activity);
	}

	final MipcaActivityCapture activity;
}
