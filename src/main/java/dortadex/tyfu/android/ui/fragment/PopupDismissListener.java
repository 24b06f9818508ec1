/*
 * Resets state when the search filter popup closes: it unselects the view the popup was anchored
 * to and clears the fragment's filterPopup reference.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final SearchFragment owner;
    private final View anchorView;

    PopupDismissListener(SearchFragment fragment, View view) {
        owner = fragment;
        anchorView = view;
    }

    @Override
    public void onDismiss() {
        anchorView.setSelected(false);
        // Clearing the reference lets the fragment create a fresh popup next time.
        owner.filterPopup = null;
    }
}
