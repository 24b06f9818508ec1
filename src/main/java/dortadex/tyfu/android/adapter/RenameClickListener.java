/*
 * Opens the adapter's confirmation dialog in mode 2, rename, filled with the file name minus its
 * extension; confirming sends the request.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.FileInfo;

class RenameClickListener implements View.OnClickListener {

    final ExportArticleAdapter adapter;
    private final FileInfo item;

    RenameClickListener(ExportArticleAdapter adapter, FileInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.showConfirmPopWindow(2, item);
    }
}
