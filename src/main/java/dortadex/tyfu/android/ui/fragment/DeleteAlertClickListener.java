/*
 * Handles the confirm button of the alert-message delete dialog on an AlertMsgFragment. In single
 * mode it sends the fragment's selectedId as request 222. Otherwise it puts the adapter's joined
 * selected ids in pendingText and sends them as request 223. Either way the dialog is then closed.
 */
package dortadex.tyfu.android.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import dortadex.tyfu.android.service.RequestManager;

class DeleteAlertClickListener implements View.OnClickListener {
    final AlertMsgFragment fragment;
    private final boolean singleDelete;

    DeleteAlertClickListener(AlertMsgFragment alertMsgFragment, boolean z) {
        this.fragment = alertMsgFragment;
        this.singleDelete = z;
    }

    public void onClick(View v) {
        if (this.singleDelete) {
            this.fragment.showLoadingDialog("正在删除，请稍后...");
            RequestManager.getInstance().deleteAlertMsg(this.fragment, 222, this.fragment.selectedId);
        } else {
            this.fragment.pendingText = this.fragment.listMessageView.getListAlertMsgAdapter().getSelectedId();
            // With nothing selected, no request or loading dialog is started, but the confirm
            // dialog below is still dismissed.
            if (!TextUtils.isEmpty(this.fragment.pendingText)) {
                // Drop the trailing separator from the joined id list
                this.fragment.pendingText = this.fragment.pendingText.substring(0, this.fragment.pendingText.length() - 1);
                this.fragment.showLoadingDialog("正在删除，请稍后...");
                RequestManager.getInstance().deleteAlertMsg(this.fragment, 223, this.fragment.pendingText);
            }
        }
        this.fragment.confirmDialog.dismiss();
        // A visible cancel-select-all view means selection mode is on, so it is left.
        if (this.fragment.cancelSelectAllView.getVisibility() == View.VISIBLE) {
            this.fragment.exitAct();
        }
    }
}
