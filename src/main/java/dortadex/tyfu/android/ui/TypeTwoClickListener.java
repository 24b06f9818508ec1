/*
 * Switches the advanced keyword search to source type 2 and resets the web selection. The static
 * site lists of AdvanceSelectSiteActivity are cleared only when the type actually changes.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class TypeTwoClickListener implements View.OnClickListener
{
    final AdvanceKeyWordActivity activity;

    TypeTwoClickListener(final AdvanceKeyWordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        // The check has to run before the assignment below, or it would always find the type
        // equal; tapping the current type again keeps the chosen sites.
        if (2 != activity.sourceType)
        {
            AdvanceSelectSiteActivity.siteNames.clear();
            AdvanceSelectSiteActivity.siteIdToName.clear();
        }

        activity.sourceType = 2;
        activity.resetWebSelection();
    }
}
