/*
 * Handles the cancel button of ChatFragment's clear-chat confirmation; it only dismisses the
 * dialog, so the conversation is left untouched.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;

class CancelDialogListener implements View.OnClickListener {
	final ChatFragment outer;

	private final ConfirmDialog confirmDialog;

	CancelDialogListener(ChatFragment outer, ConfirmDialog confirmDialog) {
		this.outer = outer;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		confirmDialog.dismiss();
	}
}
