/*
 * Passes the row's file id to the adapter's save-forever toggle request; the adapter flips the
 * local status only after the server replies with success.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.FileInfo;

class ChangeStatusClickListener implements View.OnClickListener {

    final ExportArticleAdapter adapter;
    private final FileInfo item;

    ChangeStatusClickListener(ExportArticleAdapter adapter, FileInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.changeFolderExportStatus(item.getId());
    }
}
