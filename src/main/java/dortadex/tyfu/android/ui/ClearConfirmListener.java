/*
 * Confirm button of the clear dialog. It calls resetSelection and then dismisses clearDialog,
 * unlike the cancel listener, which only dismisses.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class ClearConfirmListener implements View.OnClickListener
{
    final WebDownColumnActicity acticity;

    ClearConfirmListener(final WebDownColumnActicity acticity)
    {
        this.acticity = acticity;
    }

    @Override
    public void onClick(final View v)
    {
        acticity.resetSelection();
        acticity.clearDialog.dismiss();
    }
}
