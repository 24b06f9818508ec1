/*
 * Cancel button of the shared delete dialog: dismisses the dialog held by the adapter without
 * calling onDelClick.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

class DeleteCancelListener implements View.OnClickListener {
    final ConditionDeleteListener outer;

    DeleteCancelListener(ConditionDeleteListener deleteListener) {
        this.outer = deleteListener;
    }

    @Override
    public void onClick(View v) {
        outer.outer.deleteDialog.dismiss();
    }

}
