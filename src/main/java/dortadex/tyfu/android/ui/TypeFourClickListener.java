/*
 * Switches the advanced keyword search to source type 4 and resets the web selection. The static
 * site lists of AdvanceSelectSiteActivity are cleared only when the type actually changes.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class TypeFourClickListener implements View.OnClickListener
{
    final AdvanceKeyWordActivity activity;

    TypeFourClickListener(final AdvanceKeyWordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        // The check has to run before the assignment below, or it would always find the type
        // equal; tapping the current type again keeps the chosen sites.
        if (4 != activity.sourceType)
        {
            AdvanceSelectSiteActivity.siteNames.clear();
            AdvanceSelectSiteActivity.siteIdToName.clear();
        }

        activity.sourceType = 4;
        activity.resetWebSelection();
    }
}
