/*
 * Dismisses the DialogInterface passed to onClick, for any button index, so it can serve as the
 * cancel action of any UserInformation dialog.
 */
package dortadex.tyfu.android.ui;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener
{
    final UserInformation activity;

    DialogCancelClickListener(final UserInformation activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
    }
}
