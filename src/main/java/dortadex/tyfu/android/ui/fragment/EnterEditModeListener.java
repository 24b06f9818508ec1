/*
 * Bound to the subscribe fragment's edit button; a click switches the fragment into edit mode.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

class EnterEditModeListener implements View.OnClickListener {
    final SubscribeFragment fragment;

    EnterEditModeListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.enterEditMode();
    }
}
