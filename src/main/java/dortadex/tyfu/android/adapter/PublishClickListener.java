/*
 * Toggles a report's publish state from the more-action dialog, claiming it as pendingReport so
 * only one action runs at a time. A published report (status 1) sends task 238 with flag 0. Any
 * other status sends task 237 with flag 1. The adapter applies the new status when the request
 * succeeds.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Report;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.viewext.MoreActionDialog;

class PublishClickListener
		implements
			MoreActionDialog.OnPublishClickListener {
	final ReportListAdapter adapter;
	private final Report report;

	PublishClickListener(ReportListAdapter advanced, Report report) {
		this.adapter = advanced;
		this.report = report;
	}

	@Override
	public void OnPublishClick(View v) {
		if (adapter.pendingReport == null) {
			adapter.pendingReport = report;
			// 请求发布或撤销
			if (report.getReleasestatus() == 1) {
				RequestManager.getInstance().requestUnitPublish(adapter,
						238,
						report.getId(), 0);
			} else {
				RequestManager.getInstance().requestUnitPublish(adapter,
						237,
						report.getId(), 1);
			}
		}

	}
}
