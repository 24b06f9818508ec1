/*
 * Finishes the ScanResultActivity on every message it receives, without looking at msg.what.
 */
package dortadex.tyfu.android.ui;

import android.os.Handler;
import android.os.Message;

class ScanResultHandler extends Handler
{
    final ScanResultActivity activity;

    ScanResultHandler(final ScanResultActivity context)
    {
        this.activity = context;
    }

    @Override
    public void handleMessage(final Message msg)
    {
        activity.finish();
    }
}
