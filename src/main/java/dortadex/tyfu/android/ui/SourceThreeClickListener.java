/*
 * Opens AdvanceSelectSiteActivity for source 3 with request code 33, passing the current
 * sourceType and customWebId, then plays the right-to-left transition and closes the dialogs.
 */
package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.util.AppUtils;

class SourceThreeClickListener implements android.view.View.OnClickListener {

	SourceThreeClickListener(final CreatSpecialActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		final Intent intent = new Intent(activity, AdvanceSelectSiteActivity.class);
		intent.putExtra("sourceid", 3);
		intent.putExtra("currentsourceid", activity.sourceType);
		// Of the four source listeners, only this one sends customWebId, under
		// choice_custom_web_id.
		intent.putExtra("choice_custom_web_id", activity.customWebId);
		activity.startActivityForResult(intent, 33);
		AppUtils.startAnimationRightToLeft(activity);
        activity.dismissDialogs();
	}

	final CreatSpecialActivity activity;
}
