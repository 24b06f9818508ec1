/*
 * Handles a tap on a category row's add/delete area. It marks the folder as busy, sends request
 * 103 with the adapter as the reply listener, and redraws at once so the spinner appears.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.service.RequestManager;

class AddDeleteCategoryClickListener implements View.OnClickListener {
    final WebCategoryAdapter adapter;
    private final Folder folder;

    AddDeleteCategoryClickListener(WebCategoryAdapter webCategoryAdapter, Folder folder) {
        adapter = webCategoryAdapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        folder.setShowProgressbar(true);

        // The last argument is -1 when status is 1 and 0 otherwise; status itself is flipped only
        // later, in WebCategoryAdapter.addorDeleteWebOver.
        RequestManager.getInstance().addorDeleteWebCagetory(adapter,
                103, folder.getId(),
                folder.getStatus() == 1 ? -1 : 0);

        adapter.notifyDataSetChanged();
    }
}
