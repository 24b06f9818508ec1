/*
 * Moves from the modify warning dialog to the retain warning for the stored folder and index, then
 * dismisses the modify warning dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.entity.Subscription;

class CreatSpecialRetainListener implements View.OnClickListener
{

	CreatSpecialRetainListener(CreatSpecialActivity activity, Subscription subscription, int i)
	{
		this.activity = activity;
		folder = subscription;
		index = i;
	}

	@Override
	public void onClick(View view)
	{
		activity.showRetainWarnDialog(folder, index);
		activity.modifyWarnDialog.dismiss();
	}

	private final Subscription folder;
	private final int index;
	final CreatSpecialActivity activity;
}
