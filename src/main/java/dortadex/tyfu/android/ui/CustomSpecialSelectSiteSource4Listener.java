/*
 * Opens the site selection activity for source 4 with request code 33, passing the current source
 * type, then plays the right-to-left transition and closes dialogs.
 */
package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.util.AppUtils;

class CustomSpecialSelectSiteSource4Listener implements View.OnClickListener
{
	CustomSpecialSelectSiteSource4Listener(CreatCustomSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		Intent i = new Intent(activity, AdvanceSelectSiteActivity.class);
		i.putExtra("sourceid", 4);
		i.putExtra("currentsourceid", activity.sourceType);
		activity.startActivityForResult(i, 33);
		AppUtils.startAnimationRightToLeft(activity);
		activity.dismissDialogs();
	}

	final CreatCustomSpecialActivity activity;
}
