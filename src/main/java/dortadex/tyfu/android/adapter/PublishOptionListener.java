/*
 * Opens the publish dialog for the report row it was built for. ReportListAdapter attaches one to
 * each row's publish area in getView, with that row's position and report.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Report;

class PublishOptionListener implements View.OnClickListener {
    final ReportListAdapter adapter;
    private final int position;
    private final Report report;

    PublishOptionListener(ReportListAdapter advanced, int position, Report report) {
        this.adapter = advanced;
        this.position = position;
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        adapter.showPublishDialog(position, report);
    }
}
