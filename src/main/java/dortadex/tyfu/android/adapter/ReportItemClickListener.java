/*
 * Opens a report when its row is tapped, first sending task 241 to record a visit. The report is
 * remembered as visitedReport so the returned count can be stored on it. URLs ending in a
 * spreadsheet, PDF or Word extension go to a download dialog. Any other report, including one with
 * an empty URL, opens ReportActivity through its static fields.
 */
package dortadex.tyfu.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import dortadex.tyfu.android.entity.Report;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.ReportActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.DownloadHelper;

class ReportItemClickListener implements View.OnClickListener {
    final ReportListAdapter adapter;
    private final Report report;

    ReportItemClickListener(ReportListAdapter advanced, Report report) {
        this.adapter = advanced;
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        adapter.visitedReport = report;
        RequestManager.getInstance().requestSavecount(adapter,
                241,
                report.getId());
        String url = report.getUrl();
        boolean isdocfile = false;
        if (!TextUtils.isEmpty(url)) {
            isdocfile = (url.endsWith(".xls") || url.endsWith(".xlsx")
                    || url.endsWith(".pdf") || url.endsWith(".doc") || url
                    .endsWith(".docx"));
        }
        if (isdocfile) {
            // Each document URL is added to adapter.urls once, and its index there goes to the
            // download dialog. The link is baseUrl + "/docs/" + url. The name is the text between
            // the last slash and the last dot, so "a/b/plan.pdf" gives "plan".
            if (adapter.urls.indexOf(url) == -1) {
                adapter.urls.add(url);
            }
            DownloadHelper.getInstance(adapter.context5).showDownloadDialog(
                    adapter.baseUrl + ReportListAdapter.DOCS_PATH + url,
                    url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")),
                    adapter.urls.indexOf(url), true);
        } else {
            // ReportActivity reads the report and the listener from static fields, so both are set
            // before the activity starts.
            ReportActivity.currentReport = report;
            ReportActivity.reportListener = adapter;
            Intent intent = new Intent();
            intent.setClass(adapter.context5, ReportActivity.class);
            adapter.context5.startActivity(intent);
            AppUtils.startAnimationRightToLeft((Activity) adapter.context5);
        }
    }
}
