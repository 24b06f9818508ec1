/*
 * Switches the special activity to subtype code 13, COMPANY, clearing monitoring fields and
 * refreshing views only when that subtype is not already active.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatSpecialCompanyListener implements View.OnClickListener
{

	CreatSpecialCompanyListener(CreatSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if (activity.subtypeCode != 13)
		{
			CreatSpecialActivity.clearMonitoringFields(activity, true);
			activity.subtypeCode = 13;
			activity.subtype = "COMPANY";
			activity.updateSubtypeViews();
		}
		// Dialogs close even when the subtype was already 13.
		activity.dismissDialogs();
	}

	final CreatSpecialActivity activity;
}
