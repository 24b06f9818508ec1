/*
 * From the modify dialog, opens the retain warning for the captured folder and then dismisses the
 * modify dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.entity.Subscription;

class CreatEventFolderRetainListener implements View.OnClickListener
{

	CreatEventFolderRetainListener(CreatEventFolderActivity activity, Subscription subscription)
	{
		this.activity = activity;
		folder = subscription;
	}

	@Override
	public void onClick(View view)
	{
		activity.showRetainWarnDialog(folder);
		activity.modifyDialog.dismiss();
	}

	private final Subscription folder;
	final CreatEventFolderActivity activity;
}
