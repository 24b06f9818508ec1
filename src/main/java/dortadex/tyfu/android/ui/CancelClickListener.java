/*
 * Closes ReportActivity's deleteDialog without sending any request; PositiveClickListener is the
 * path that also sends the delete.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
	
	CancelClickListener(final ReportActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
        activity.deleteDialog.dismiss();
	}

	final ReportActivity activity;
}
