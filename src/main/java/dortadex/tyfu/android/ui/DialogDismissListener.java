/*
 * Dismisses confirmDialog only; unlike ConfirmDismissListener, it leaves EnterCharacterActivity
 * running.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {

	DialogDismissListener(final EnterCharacterActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.confirmDialog.dismiss();
	}

	final EnterCharacterActivity activity;
}
