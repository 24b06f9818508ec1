/*
 * Closes the adapter's shared confirmation dialog on cancel, so no delete or rename request is
 * sent.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ExportArticleAdapter adapter;

    CancelClickListener(ExportArticleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.confirmDialog.dismiss();
    }
}
