/*
 * Click handler that sets the activity's webType to 4 and then calls resetForm, so the reset sees
 * the new mode.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class AdvanceWeiBoModeFourListener implements View.OnClickListener {
	final AdvanceWeiBoActivity activity;

	AdvanceWeiBoModeFourListener(AdvanceWeiBoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.webType = 4;
		activity.resetForm();
	}
}
