/*
 * Handles a tap on a whole category row. Like the add/delete area, it marks the folder busy, sends
 * request 103 with -1 when status is 1 and 0 otherwise, and redraws to show the spinner.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.service.RequestManager;

class ItemToggleClickListener implements View.OnClickListener {
    final WebCategoryAdapter adapter;
    private final Folder folder;

    ItemToggleClickListener(WebCategoryAdapter webCategoryAdapter, Folder folder) {
        adapter = webCategoryAdapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        folder.setShowProgressbar(true);

        RequestManager.getInstance().addorDeleteWebCagetory(adapter,
                103, folder.getId(),
                folder.getStatus() == 1 ? -1 : 0);

        adapter.notifyDataSetChanged();

    }
}
