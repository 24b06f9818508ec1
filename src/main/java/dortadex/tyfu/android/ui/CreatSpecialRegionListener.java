/*
 * Switches to subtype code 11, REGION, clearing fields and refreshing views only on a change; a
 * second click on it only closes the dialogs.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatSpecialRegionListener implements View.OnClickListener
{

	CreatSpecialRegionListener(CreatSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if (activity.subtypeCode != 11)
		{
			CreatSpecialActivity.clearMonitoringFields(activity, true);
			activity.subtypeCode = 11;
			activity.subtype = "REGION";
			activity.updateSubtypeViews();
		}
		activity.dismissDialogs();
	}

	final CreatSpecialActivity activity;
}
