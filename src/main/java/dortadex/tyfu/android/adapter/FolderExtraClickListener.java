/*
 * Opens an ExtraWebDialog for one folder, built on the adapter's WebLayout, when a category's text
 * is tapped.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.viewext.ExtraWebDialog;

class FolderExtraClickListener implements View.OnClickListener {
    final WebCategoryAdapter adapter;
    private final Folder folder;

    FolderExtraClickListener(WebCategoryAdapter webCategoryAdapter, Folder folder) {
        adapter = webCategoryAdapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        ExtraWebDialog dialog = new ExtraWebDialog(adapter.webLayout, folder);
        dialog.show();
        // Set after show(); dismissal comes later on the UI thread, so the refresh listener is
        // already in place by then.
        dialog.setOnDismissListener(new ExtraDialogDismissListener(this));
    }
}
