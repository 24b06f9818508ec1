/*
 * Dismisses CustomWebSiteActivity's limitDialog; it does the same as CustomWebDismissListener and
 * changes no site data.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CustomWebCloseListener implements android.view.View.OnClickListener {

	CustomWebCloseListener(final CustomWebSiteActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.limitDialog.dismiss();
	}

	final CustomWebSiteActivity activity;
}
