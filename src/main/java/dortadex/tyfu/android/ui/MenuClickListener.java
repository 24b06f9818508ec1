/*
 * When the menu view is clicked, closes the SubscribedWebsite screen and then calls
 * AppUtils.startAnimationLeftToRight on it, the same exit that BackClickListener uses.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.util.AppUtils;

class MenuClickListener implements View.OnClickListener
{
    final SubscribedWebsite website;

    MenuClickListener(final SubscribedWebsite website)
    {
        this.website = website;
    }

    @Override
    public void onClick(final View v)
    {
        website.finish();
        AppUtils.startAnimationLeftToRight(website);
    }
}
