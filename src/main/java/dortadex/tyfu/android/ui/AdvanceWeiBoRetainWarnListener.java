/*
 * Click handler that opens the activity's retain-warning dialog for the Subscription captured at
 * construction, then dismisses the activity's modify-warning dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.entity.Subscription;

class AdvanceWeiBoRetainWarnListener implements View.OnClickListener {
	final AdvanceWeiBoActivity activity;
	/**
	 * Fixed per listener, so every click shows the warning for the same Subscription.
	 */
	private final Subscription retainInfo;

	AdvanceWeiBoRetainWarnListener(AdvanceWeiBoActivity activity, Subscription info) {
		this.activity = activity;
		retainInfo = info;
	}

	@Override
	public void onClick(View view) {
		activity.showRetainWarnDialog(retainInfo);
		activity.modifyWarnDialog.dismiss();
	}
}
