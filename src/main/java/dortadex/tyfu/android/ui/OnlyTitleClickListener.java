package dortadex.tyfu.android.ui;

import android.view.View;

/**
 * Sets the search scope to 0, meaning title only.
 */
class OnlyTitleClickListener implements View.OnClickListener
{
    final AdvanceKeyWordActivity activity;

    OnlyTitleClickListener(final AdvanceKeyWordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        activity.searchScope = 0;
        activity.refreshSearchScope();
        // The button is checked after the scope refresh.
        activity.onlyTitleButton.setChecked(true);
    }
}
