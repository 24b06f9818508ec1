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
        activity.matchType = 0;
        activity.clearRadioChecks();
        // The button is checked after the other radios are cleared.
        activity.onlyTitleRadio.setChecked(true);
    }
}
