/*
 * In CreatSpecialActivity, resets pendingFolderRequest and the folder's clear flag, submits the
 * folder with its list position, then closes deleteDialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.entity.Subscription;

class ClearFlagDeleteListener implements android.view.View.OnClickListener {

	ClearFlagDeleteListener(final CreatSpecialActivity activity, final Subscription folder, final int position) {
		super();
		this.activity = activity;
		this.folder = folder;
		this.position = position;
	}

	public void onClick(final View v) {
        // Both values are reset to 0 before submitFolderByMode runs, so the submit sees the cleared
        // state.
        activity.pendingFolderRequest = 0;
        folder.setClearflag(0);
        CreatSpecialActivity.submitFolderByMode(activity, folder, position);
        // deleteDialog stays open until the submit call has returned.
        activity.deleteDialog.dismiss();
	}

	private final int position;
	private final Subscription folder;
	final CreatSpecialActivity activity;
}
