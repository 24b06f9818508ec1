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
        activity.matchType = 1;
        activity.clearRadioChecks();
        // The button is checked after the other radios are cleared.
        activity.onlyContentRadio.setChecked(true);
    }
}
