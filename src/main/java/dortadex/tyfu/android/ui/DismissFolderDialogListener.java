/*
 * Closes retainDialog without submitting, which leaves the folder unchanged;
 * ConfirmDeleteFolderListener is the path that submits.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class DismissFolderDialogListener implements android.view.View.OnClickListener {

	DismissFolderDialogListener(final CreatSpecialActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.retainDialog.dismiss();
	}

	final CreatSpecialActivity activity;
}
