/*
 * Cancel button of the exit confirmation dialog: it only dismisses the dialog.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;

/**
 * 退出APP 下取消button listener
 */
class LogoutCancelListener implements View.OnClickListener {
    private final SettingsFragment owner;
    private final ConfirmDialog dialog;

    LogoutCancelListener(SettingsFragment fragment, ConfirmDialog dlg) {
        owner = fragment;
        dialog = dlg;
    }

    @Override
    public void onClick(View view) {
        // The null and isShowing checks make a tap on an already closed dialog do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
