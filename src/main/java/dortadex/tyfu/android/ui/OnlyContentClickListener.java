package dortadex.tyfu.android.ui;

import android.view.View;

/**
 * Sets the search scope to 1, meaning content only.
 */
class OnlyContentClickListener implements View.OnClickListener
{
    final AdvanceKeyWordActivity activity;

    OnlyContentClickListener(final AdvanceKeyWordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        activity.searchScope = 1;
        activity.refreshSearchScope();
        // The button is checked after the scope refresh.
        activity.onlyContentButton.setChecked(true);
    }
}
