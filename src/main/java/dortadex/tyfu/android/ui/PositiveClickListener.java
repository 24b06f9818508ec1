/*
 * Confirms deleting the current report: sends the delete request under code 174, sets
 * confirmDialog to a progress dialog with the deleting string, shows it, and closes deleteDialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;

import dortadex.zhyq.android.R;

class PositiveClickListener implements android.view.View.OnClickListener {
	
	PositiveClickListener(final ReportActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View v) {
		RequestManager.getInstance().deleteReportById(activity, 174, ReportActivity.currentReport.getId());
        activity.confirmDialog = AppUtils.getDialog(activity, activity.getResources().getString(R.string.deleting));
        activity.confirmDialog.show();
        activity.deleteDialog.dismiss();
	}

	final ReportActivity activity;
}
