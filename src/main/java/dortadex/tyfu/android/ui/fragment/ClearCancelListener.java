/*
 * Closes the fragment's clear-all confirmation dialog when its cancel button is clicked, leaving
 * every pick as it was.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

class ClearCancelListener implements View.OnClickListener {
    final CustomWebsiteFragment fragment;

    ClearCancelListener(CustomWebsiteFragment customWebsiteFragment) {
        fragment = customWebsiteFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearDialog.dismiss();
    }
}
