/*
 * Confirm handler for the permanent-delete dialog made in deleteFZSpecial. It closes that dialog,
 * records the position and shows a progress dialog. It then sends request task 197 for that
 * folder's id with the adapter as listener, so onCompleted or onError later finish or cancel the
 * deletion.
 */
package dortadex.tyfu.android.column;

import android.view.View;

import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ConfirmDialog;

class DeleteConfirmListener implements View.OnClickListener {

    final DragGridAdapter adapter;
    private final ConfirmDialog dialog;
    private final int position;

    DeleteConfirmListener(DragGridAdapter dragGridAdapter, ConfirmDialog dialog, int position) {
        this.adapter = dragGridAdapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Must be set before the request, because deleteKeywordsOver finds the folder by this
        // index when the response arrives.
        adapter.pendingDeletePosition = position;
        adapter.progressDialog = AppUtils.getDialog(adapter.activity, "正在删除，请稍后...");
        adapter.progressDialog.show();
        RequestManager.getInstance().deleteSortScanSpecial(adapter, 197, adapter.folders.get(position).getId());
    }
}
