/*
 * Closes the share popup it was built with when its view is clicked; the popup uses it for its
 * cancel button.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SharePopupWindow popup;

    CancelClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // 销毁弹出框
        popup.dismiss();
    }
}
