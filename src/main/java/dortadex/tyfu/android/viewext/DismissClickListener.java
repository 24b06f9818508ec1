/*
 * Closes the owning share popup on any click; the popup attaches it to its whole content view.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SharePopupWindow popup;

    DismissClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();

    }
}
