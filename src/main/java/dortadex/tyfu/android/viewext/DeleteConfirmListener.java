/*
 * Confirm-button handler for deleting a report: it sends delete request 174 for the owner's report
 * with the owner as callback, then shows a progress dialog that the owner closes in onCompleted or
 * onError, and closes the confirmation.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;

class DeleteConfirmListener implements View.OnClickListener {
	final ReportPopupWindow owner;

	DeleteConfirmListener(ReportPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		RequestManager.getInstance().deleteReportById(owner, 174, owner.report.getId());
		owner.progressDialog = AppUtils.getDialog(owner.context, "正在删除，请稍后...");
		owner.progressDialog.show();
		owner.deleteDialog.dismiss();
	}
}
