/*
 * Handles the delete action of a report's more-action dialog. It claims the report as the
 * adapter's pendingReport and opens the delete confirmation. The tap is ignored while another
 * report is still pending.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Report;
import dortadex.tyfu.android.viewext.MoreActionDialog;

class DeleteClickListener
		implements
			MoreActionDialog.OnDelClickListener {
	final ReportListAdapter adapter;
	private final Report report;

	DeleteClickListener(ReportListAdapter advanced, Report report) {
		this.adapter = advanced;
		this.report = report;
	}

	@Override
	public void OnDelClick(View v) {
		// Claims pendingReport before confirmation; cancelling gives it up again.
		if (adapter.pendingReport == null) {
			adapter.pendingReport = report;
			// 弹出删除确认框
			adapter.showDeleteDialog(report);
		}
	}
}
