package dortadex.tyfu.android.ui;

import android.view.View;

/**
 * Sets the search scope to 3, meaning title and content.
 */
class TandcClickListener implements View.OnClickListener
{
    final AdvanceKeyWordActivity activity;

    TandcClickListener(final AdvanceKeyWordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        activity.searchScope = 3;
        activity.refreshSearchScope();
        // The button is checked after the scope refresh.
        activity.titleAndContentButton.setChecked(true);
    }
}
