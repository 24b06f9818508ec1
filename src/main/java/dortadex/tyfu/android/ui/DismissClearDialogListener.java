/*
 * Closes CreatSpecialActivity's deleteDialog without submitting; this is the decline path beside
 * ClearFlagDeleteListener.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class DismissClearDialogListener implements android.view.View.OnClickListener {

	DismissClearDialogListener(final CreatSpecialActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.deleteDialog.dismiss();
	}

	final CreatSpecialActivity activity;
}
