/*
 * Confirm button of the delete dialog: reports the row position to the ConditionListAdapter's
 * ConditionActionListener via onDelClick, then dismisses the adapter's shared dialog.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

class ConditionDeleteConfirmListener implements View.OnClickListener {
    final ConditionDeleteListener outer;
    private final int position;

    ConditionDeleteConfirmListener(
            ConditionDeleteListener deleteListener, int position) {
        this.outer = deleteListener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        outer.outer.listener.onDelClick(position);
        outer.outer.deleteDialog.dismiss();
    }

}
