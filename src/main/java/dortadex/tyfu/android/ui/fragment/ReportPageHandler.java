/*
 * Turns each delayed message from ReportFragment into an online-data fetch for the report page
 * whose index is in msg.what.
 */
package dortadex.tyfu.android.ui.fragment;

import android.os.Handler;
import android.os.Message;

import dortadex.tyfu.android.viewext.ListReportView;

/**
 * 报告页面 加载在线数据的handler
 */
class ReportPageHandler extends Handler {

    private final ReportFragment owner;

    ReportPageHandler(ReportFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        ((ListReportView) owner.pageViews.get(msg.what)).getOnlineData();
    }
}
