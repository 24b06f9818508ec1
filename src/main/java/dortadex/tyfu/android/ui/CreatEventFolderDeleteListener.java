/*
 * From the modify dialog, opens the delete-data confirmation for the captured folder, then closes
 * the modify dialog, so one dialog replaces the other.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.entity.Subscription;

class CreatEventFolderDeleteListener implements View.OnClickListener
{
	CreatEventFolderDeleteListener(CreatEventFolderActivity activity, Subscription subscription)
	{
		this.activity = activity;
		folder = subscription;
	}

	@Override
	public void onClick(View view)
	{
		activity.showDeleteFolderDataConfirmDialog(folder);
		activity.modifyDialog.dismiss();
	}

	private final Subscription folder;
	final CreatEventFolderActivity activity;
}
