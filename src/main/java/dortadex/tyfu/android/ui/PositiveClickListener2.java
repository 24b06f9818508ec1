/*
 * Positive button of SelectWebsiteOrColumnActivity's delete dialog: it calls clearSelection and
 * then dismisses deleteDialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class PositiveClickListener2 implements View.OnClickListener
{
    final SelectWebsiteOrColumnActivity activity;

    PositiveClickListener2(final SelectWebsiteOrColumnActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        activity.clearSelection();
        activity.deleteDialog.dismiss();
    }
}
