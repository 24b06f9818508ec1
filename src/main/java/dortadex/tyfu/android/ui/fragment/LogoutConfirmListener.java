/*
 * Confirm button of the exit confirmation dialog: it closes the dialog, then sends the user to the
 * login screen.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;

/**
 * 退出APP 确认 listener
 */
class LogoutConfirmListener implements View.OnClickListener {
    private final SettingsFragment owner;
    private final ConfirmDialog dialog;

    LogoutConfirmListener(SettingsFragment fragment, ConfirmDialog dlg) {
        owner = fragment;
        dialog = dlg;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Runs whether or not the dialog was still showing.
        owner.jumpToLoginActivity();
    }
}
