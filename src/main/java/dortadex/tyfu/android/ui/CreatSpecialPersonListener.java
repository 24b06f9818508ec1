/*
 * Switches to subtype code 14, PERSON, clearing monitoring fields and refreshing views only when
 * that subtype is not already active.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatSpecialPersonListener implements View.OnClickListener
{

	CreatSpecialPersonListener(CreatSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if (activity.subtypeCode != 14)
		{
			CreatSpecialActivity.clearMonitoringFields(activity, true);
			activity.subtypeCode = 14;
			activity.subtype = "PERSON";
			activity.updateSubtypeViews();
		}
		// Dialogs close even when the subtype was already 14.
		activity.dismissDialogs();
	}

	final CreatSpecialActivity activity;
}
