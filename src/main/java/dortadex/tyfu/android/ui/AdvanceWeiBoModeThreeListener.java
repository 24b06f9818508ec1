/*
 * Click handler that sets the activity's webType to 3 and then calls resetForm, so the reset sees
 * the new mode.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class AdvanceWeiBoModeThreeListener implements View.OnClickListener {
	final AdvanceWeiBoActivity activity;

	AdvanceWeiBoModeThreeListener(AdvanceWeiBoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.webType = 3;
		activity.resetForm();
	}
}
