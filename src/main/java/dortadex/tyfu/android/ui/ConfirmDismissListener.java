/*
 * Closes confirmDialog first and then calls cancelAndFinish, so the dialog is gone before the
 * activity winds down.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class ConfirmDismissListener implements android.view.View.OnClickListener {

	ConfirmDismissListener(final EnterCharacterActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.confirmDialog.dismiss();
		activity.cancelAndFinish();
	}

	final EnterCharacterActivity activity;
}
