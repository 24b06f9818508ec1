/*
 * Opens the site selection activity for source 3 with request code 33, passing the current source
 * type and the activity's custom website id, then animates and closes dialogs.
 */
package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.util.AppUtils;

class CustomSpecialSelectSiteSource3Listener implements View.OnClickListener
{

	CustomSpecialSelectSiteSource3Listener(CreatCustomSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		Intent i = new Intent(activity, AdvanceSelectSiteActivity.class);
		i.putExtra("sourceid", 3);
		i.putExtra("currentsourceid", activity.sourceType);
		// Only source 3 sends the custom website id, under choice_custom_web_id.
		i.putExtra("choice_custom_web_id", activity.customWebsiteId);
		activity.startActivityForResult(i, 33);
		AppUtils.startAnimationRightToLeft(activity);
		activity.dismissDialogs();
	}

	final CreatCustomSpecialActivity activity;
}
