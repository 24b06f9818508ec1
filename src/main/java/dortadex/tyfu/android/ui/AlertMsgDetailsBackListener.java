/*
 * Click handler that finishes the alert details list activity and then passes it to
 * AppUtils.startAnimationLeftToRight for the closing transition.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.util.AppUtils;

class AlertMsgDetailsBackListener implements View.OnClickListener {

	final AlertMsgDetailsListActivity activity;

	AlertMsgDetailsBackListener(AlertMsgDetailsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		AppUtils.startAnimationLeftToRight(activity);
	}
}
