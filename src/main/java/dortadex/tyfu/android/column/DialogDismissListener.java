/*
 * Cancel handler for the dialog made in deleteFZSpecial: it closes that dialog when it exists and
 * is still showing, and sends no request.
 */
package dortadex.tyfu.android.column;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;

class DialogDismissListener implements View.OnClickListener {
    final DragGridAdapter adapter;
    private final ConfirmDialog dialog;

    DialogDismissListener(DragGridAdapter dragGridAdapter, ConfirmDialog dialog) {
        this.adapter = dragGridAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
