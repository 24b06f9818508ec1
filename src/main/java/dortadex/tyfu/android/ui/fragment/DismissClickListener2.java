/*
 * Cancel action for the AlertMsgFragment's confirm dialog: it only dismisses that dialog.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final AlertMsgFragment fragment;

    DismissClickListener2(AlertMsgFragment alertMsgFragment) {
        this.fragment = alertMsgFragment;
    }

    public void onClick(View v) {
        this.fragment.confirmDialog.dismiss();
    }
}
