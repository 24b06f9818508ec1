/*
 * Closes the ConfirmDialog given at construction when a view is clicked. The null and isShowing
 * checks let a click pass without effect when no dialog was supplied or it is already closed.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;

class LoadingDialogDismissClickListener implements View.OnClickListener
{
    private final ConfirmDialog dialog;
    final UserInformation activity;

    LoadingDialogDismissClickListener(final UserInformation activity, final ConfirmDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v)
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
}
