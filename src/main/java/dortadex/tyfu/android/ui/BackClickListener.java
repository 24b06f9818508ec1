/*
 * On a back click, closes the ShareActivity and then calls AppUtils.startAnimationLeftToRight on
 * it.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.util.AppUtils;

class BackClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    BackClickListener(final ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        activity.finish();
        AppUtils.startAnimationLeftToRight(activity);
    }
}
