/*
 * Confirms the retain prompt in CreatSpecialActivity by submitting the folder at its position
 * through submitFolderByMode and then closing retainDialog. Unlike ClearFlagDeleteListener, it
 * leaves the folder's clear flag and pendingFolderRequest as they are.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.entity.Subscription;

class ConfirmDeleteFolderListener implements android.view.View.OnClickListener {

	ConfirmDeleteFolderListener(final CreatSpecialActivity activity, final Subscription folder, final int position) {
		super();
		this.activity = activity;
		this.folder = folder;
		this.position = position;
	}

	public void onClick(final View v) {
        CreatSpecialActivity.submitFolderByMode(activity, folder, position);
        // The dialog closes only after submitFolderByMode returns.
        activity.retainDialog.dismiss();
	}

	private final int position;
	private final Subscription folder;
	final CreatSpecialActivity activity;
}
