/*
 * Dismisses the ConfirmDialog handed to the constructor rather than a dialog field of
 * MipcaActivityCapture, so each listener is bound to one dialog instance.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;

class DismissDialogListener implements android.view.View.OnClickListener {
	
	DismissDialogListener(final MipcaActivityCapture activity, final ConfirmDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(final View v) {
		dialog.dismiss();
	}

	private final ConfirmDialog dialog;
	final MipcaActivityCapture activity;
}
