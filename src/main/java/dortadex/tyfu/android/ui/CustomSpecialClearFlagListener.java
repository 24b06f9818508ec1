/*
 * Confirms clearing: resets pendingFolderTask to 0, sets the folder's clear flag to 0, submits the
 * folder at its index, and closes the delete-data dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.entity.Subscription;

class CustomSpecialClearFlagListener implements View.OnClickListener
{

	CustomSpecialClearFlagListener(CreatCustomSpecialActivity activity, Subscription subscription, int i)
	{
		this.activity = activity;
		folder = subscription;
		index = i;
	}

	@Override
	public void onClick(View view)
	{
		activity.pendingFolderTask = 0;
		// The flag is set on the folder before submitTopic receives it.
		folder.setClearflag(0);
		activity.submitTopic(folder, index);
		activity.deleteDataDialog.dismiss();
	}

	private final Subscription folder;
	private final int index;
	final CreatCustomSpecialActivity activity;
}
