/*
 * Resets the source type to 0, sets the folder's clear flag to 0, submits the folder, and closes
 * the delete dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.entity.Subscription;

class CreatEventFolderResetListener implements View.OnClickListener
{

	CreatEventFolderResetListener(CreatEventFolderActivity activity, Subscription subscription)
	{
		this.activity = activity;
		folder = subscription;
	}

	@Override
	public void onClick(View view)
	{
		activity.sourceType = 0;
		// The flag is changed on the captured folder before submitRule receives it.
		folder.setClearflag(0);
		activity.submitRule(folder);
		activity.deleteDialog.dismiss();
	}

	private final Subscription folder;
	final CreatEventFolderActivity activity;
}
