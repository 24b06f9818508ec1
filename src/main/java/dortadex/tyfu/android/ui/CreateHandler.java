/*
 * Handler bound to an AdvanceWeiBoActivity whose handleMessage is empty, so every message sent to
 * it is dropped without effect.
 */
package dortadex.tyfu.android.ui;

import android.os.Handler;
import android.os.Message;

class CreateHandler extends Handler
{
    final AdvanceWeiBoActivity activity;

    CreateHandler(final AdvanceWeiBoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg)
    {
    }
}
