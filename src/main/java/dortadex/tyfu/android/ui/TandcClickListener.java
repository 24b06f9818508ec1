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
        activity.matchType = 3;
        activity.clearRadioChecks();
        // The button is checked after the other radios are cleared.
        activity.tandcRadio.setChecked(true);
    }
}
