/*
 * Cancel button of WebDownColumnActicity's clear dialog: it only closes clearDialog, so the
 * current selection stays as it is.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class ClearCancelListener implements View.OnClickListener
{
    final WebDownColumnActicity acticity;

    ClearCancelListener(final WebDownColumnActicity acticity)
    {
        this.acticity = acticity;
    }

    @Override
    public void onClick(final View v)
    {
        acticity.clearDialog.dismiss();
    }
}
