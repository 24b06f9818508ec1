/*
 * On confirm in the clear-all dialog, empties the fragment's whole selection of sites and columns,
 * then closes the dialog.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

class ClearConfirmListener implements View.OnClickListener {
    final CustomWebsiteFragment fragment;

    ClearConfirmListener(CustomWebsiteFragment customWebsiteFragment) {
        fragment = customWebsiteFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearSelection();
        fragment.clearDialog.dismiss();
    }
}
