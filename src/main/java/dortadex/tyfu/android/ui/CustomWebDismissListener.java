/*
 * Closes limitDialog on CustomWebSiteActivity and nothing else, matching CustomWebCloseListener,
 * so either can serve the dialog's buttons.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CustomWebDismissListener implements android.view.View.OnClickListener {

	CustomWebDismissListener(final CustomWebSiteActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.limitDialog.dismiss();
	}

	final CustomWebSiteActivity activity;
}
