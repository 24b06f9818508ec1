/*
 * Cancel-button handler for the adapter's shared unsubscribe warning dialog; it only dismisses
 * warnDialog, which showWarnDialog creates first.
 */
package dortadex.tyfu.android.column;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DragGridAdapter adapter;

    CancelClickListener(DragGridAdapter dragGridAdapter) {
        this.adapter = dragGridAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.warnDialog.dismiss();
    }
}
