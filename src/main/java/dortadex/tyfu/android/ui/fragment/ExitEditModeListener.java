/*
 * Bound to the subscribe fragment's save button; a click leaves edit mode and turns row dragging
 * off again.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

class ExitEditModeListener implements View.OnClickListener {
    final SubscribeFragment fragment;

    ExitEditModeListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exitEditMode();
    }
}
