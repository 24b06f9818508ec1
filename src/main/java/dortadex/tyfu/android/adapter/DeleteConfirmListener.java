/*
 * Confirms deletion of one report by sending task 239 with its id, with the adapter as result
 * listener, then closes the dialog. pendingReport stays set until onCompleted or onError clears
 * it.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Report;
import dortadex.tyfu.android.service.RequestManager;

class DeleteConfirmListener implements View.OnClickListener {
    final ReportListAdapter adapter;
    private final Report report;

    DeleteConfirmListener(ReportListAdapter advanced, Report report) {
        this.adapter = advanced;
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        // 请求删除报告
        RequestManager.getInstance().requestDelUnit(adapter,
                239, report.getId());
        adapter.confirmDialog.dismiss();
    }
}
