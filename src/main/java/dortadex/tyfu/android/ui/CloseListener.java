/*
 * Finishes the capture activity on click, with no transition animation, unlike
 * CloseAnimatedListener.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CloseListener implements android.view.View.OnClickListener {

	CloseListener(final MipcaActivityCapture activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.finish();
	}

	final MipcaActivityCapture activity;
}
