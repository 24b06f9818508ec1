/*
 * Hands the row's file to the host's ExportActionListener to open; the adapter sends no request
 * and shows no dialog for it.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.FileInfo;

class OpenFileClickListener implements View.OnClickListener {

    final ExportArticleAdapter adapter;
    private final FileInfo item;

    OpenFileClickListener(ExportArticleAdapter adapter, FileInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.actionListener.openFIle(item);
    }
}
