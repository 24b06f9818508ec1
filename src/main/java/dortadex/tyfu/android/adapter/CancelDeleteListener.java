package dortadex.tyfu.android.adapter;

import android.view.View;

/**
 * Closes the dialog and gives up the claimed pendingReport.
 */
class CancelDeleteListener implements View.OnClickListener {
    final ReportListAdapter adapter;

    CancelDeleteListener(ReportListAdapter advanced) {
        this.adapter = advanced;
    }

    @Override
    public void onClick(View v) {
        adapter.confirmDialog.dismiss();
        adapter.pendingReport = null;
    }
}
