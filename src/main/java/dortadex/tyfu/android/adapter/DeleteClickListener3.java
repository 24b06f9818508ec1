/*
 * Opens the adapter's confirmation dialog in mode 1, delete, for this row's file; nothing is sent
 * until the user confirms.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.FileInfo;

class DeleteClickListener3 implements View.OnClickListener {

    final ExportArticleAdapter adapter;
    private final FileInfo item;

    DeleteClickListener3(ExportArticleAdapter adapter, FileInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.showConfirmPopWindow(1, item);
    }
}
