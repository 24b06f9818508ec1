/*
 * From the modify warning dialog, opens the retain warning for the stored folder and index, then
 * dismisses the warning.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.entity.Subscription;

class CustomSpecialRetainWarnListener implements View.OnClickListener
{
	CustomSpecialRetainWarnListener(CreatCustomSpecialActivity activity, Subscription subscription, int nextCondition)
	{
		this.activity = activity;
		folder = subscription;
		// The nextCondition argument is stored as index and handed unchanged to
		// showRetainWarnDialog.
		index = nextCondition;
	}

	@Override
	public void onClick(View view)
	{
		activity.showRetainWarnDialog(folder, index);
		activity.modifyWarnDialog.dismiss();
	}

	private final Subscription folder;
	private final int index;
	final CreatCustomSpecialActivity activity;
}
