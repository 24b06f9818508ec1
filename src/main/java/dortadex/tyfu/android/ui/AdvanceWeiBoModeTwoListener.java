/*
 * Click handler that sets the activity's webType to 2 and then calls resetForm, so the reset sees
 * the new mode.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class AdvanceWeiBoModeTwoListener implements View.OnClickListener {
	final AdvanceWeiBoActivity activity;

	AdvanceWeiBoModeTwoListener(AdvanceWeiBoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.webType = 2;
		activity.resetForm();
	}
}
