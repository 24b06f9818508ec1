/*
 * Closes the ShareActivity when the share adapter calls its onShareOut callback.
 */
package dortadex.tyfu.android.ui;

import dortadex.tyfu.android.adapter.ShareAdapter;

class ShareOutListener implements ShareAdapter.OnShareOutListener
{
    final ShareActivity activity;

    ShareOutListener(final ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onShareOut()
    {
        activity.finish();
    }
}
