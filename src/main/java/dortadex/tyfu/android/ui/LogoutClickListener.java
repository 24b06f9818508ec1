/*
 * Logout action: closes the confirmation dialog if it exists and is showing. It then calls
 * jumpToLoginActivity in every case, even when the dialog is null.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;

class LogoutClickListener implements View.OnClickListener
{
    private final ConfirmDialog dialog;
    final UserInformation activity;

    LogoutClickListener(final UserInformation activity, final ConfirmDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v)
    {
        if (null != dialog && dialog.isShowing())
        {
            dialog.dismiss();
        }
        activity.jumpToLoginActivity();
    }
}
