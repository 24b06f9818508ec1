/*
 * Negative button of SelectWebsiteOrColumnActivity's delete dialog: it only closes deleteDialog
 * and leaves the selection that PositiveClickListener2 would clear untouched.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class NegativeClickListener implements View.OnClickListener
{
    final SelectWebsiteOrColumnActivity activity;

    NegativeClickListener(final SelectWebsiteOrColumnActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        activity.deleteDialog.dismiss();
    }
}
