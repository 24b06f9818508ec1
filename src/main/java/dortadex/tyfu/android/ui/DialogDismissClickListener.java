/*
 * View click handler that closes the AlertDialog given at construction, letting a button inside a
 * custom dialog layout dismiss its own dialog.
 */
package dortadex.tyfu.android.ui;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
    private final AlertDialog dialog;
    final UserInformation activity;

    DialogDismissClickListener(final UserInformation activity, final AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v)
    {
        dialog.dismiss();
    }
}
