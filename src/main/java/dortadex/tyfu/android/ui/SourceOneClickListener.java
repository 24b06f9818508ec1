/*
 * Opens AdvanceSelectSiteActivity for source 1 with request code 33, passing the current
 * sourceType, then plays the right-to-left transition and closes the activity's dialogs.
 */
package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.util.AppUtils;

class SourceOneClickListener implements android.view.View.OnClickListener {
	
	SourceOneClickListener(final CreatSpecialActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		final Intent intent = new Intent(activity, AdvanceSelectSiteActivity.class);
		// Only this sourceid value sets this listener apart from the sources 2 and 4 listeners,
		// and the result returns under request code 33.
		intent.putExtra("sourceid", 1);
		intent.putExtra("currentsourceid", activity.sourceType);
		activity.startActivityForResult(intent, 33);
		AppUtils.startAnimationRightToLeft(activity);
        activity.dismissDialogs();
	}

	final CreatSpecialActivity activity;
}
