/*
 * From the modify-warning dialog, opens the confirmation for deleting the folder's data and then
 * dismisses modifyWarnDialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.entity.Subscription;

class DeleteFolderClickListener implements android.view.View.OnClickListener {

	DeleteFolderClickListener(final CreatSpecialActivity activity, final Subscription folder, final int position) {
		super();
		this.activity = activity;
		this.folder = folder;
		this.position = position;
	}

	public void onClick(final View v) {
        // The next dialog is shown before the current one closes, and the folder and position are
        // passed straight on to it.
        activity.showDeleteFolderDataConfirmDialog(folder, position);
		activity.modifyWarnDialog.dismiss();
	}

	private final int position;
	private final Subscription folder;
	final CreatSpecialActivity activity;
}
