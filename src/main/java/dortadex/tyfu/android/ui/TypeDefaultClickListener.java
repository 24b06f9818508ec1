package dortadex.tyfu.android.ui;

import android.view.View;

/**
 * Switches the keyword screen to type 0.
 */
class TypeDefaultClickListener implements android.view.View.OnClickListener {

	TypeDefaultClickListener(final AdvanceKeyWordActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		// The static site maps are cleared only when leaving another type. The check must run
		// before sourceType changes.
		if (activity.sourceType != 0) {
			AdvanceSelectSiteActivity.siteNames.clear();
			AdvanceSelectSiteActivity.siteIdToName.clear();
		}
		activity.sourceType = 0;
		activity.resetWebSelection();
	}

	final AdvanceKeyWordActivity activity;
}
