/*
 * Sets keyword mode 1, then reapplies the monitoring mode through the activity's static helper,
 * passing false.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatSpecialFlagOneListener implements View.OnClickListener
{

	CreatSpecialFlagOneListener(CreatSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.keywordMode = 1;
		CreatSpecialActivity.applyMonitoringMode(activity, false);
	}

	final CreatSpecialActivity activity;
}
