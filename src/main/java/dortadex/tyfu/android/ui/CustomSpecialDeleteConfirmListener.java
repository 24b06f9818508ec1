/*
 * From the modify warning dialog, opens the delete-data confirmation for the stored folder and
 * index, then dismisses the warning.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.entity.Subscription;

class CustomSpecialDeleteConfirmListener implements View.OnClickListener
{
	CustomSpecialDeleteConfirmListener(CreatCustomSpecialActivity activity, Subscription subscription, int nextCondition)
	{
		this.activity = activity;
		folder = subscription;
		// The nextCondition argument is stored as index and passed unchanged to the confirmation
		// dialog.
		index = nextCondition;
	}

	@Override
	public void onClick(View view)
	{
		activity.showDeleteFolderDataConfirmDialog(folder, index);
		activity.modifyWarnDialog.dismiss();
	}

	private final Subscription folder;
	private final int index;
	final CreatCustomSpecialActivity activity;
}
