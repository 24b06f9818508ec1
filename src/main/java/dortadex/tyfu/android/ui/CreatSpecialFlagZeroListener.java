/*
 * Sets keyword mode 0, then reapplies the monitoring mode through the activity's static helper,
 * passing false.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatSpecialFlagZeroListener implements View.OnClickListener
{


	CreatSpecialFlagZeroListener(CreatSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.keywordMode = 0;
		CreatSpecialActivity.applyMonitoringMode(activity, false);
	}

	final CreatSpecialActivity activity;
}
