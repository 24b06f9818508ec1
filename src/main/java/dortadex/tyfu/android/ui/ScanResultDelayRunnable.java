/*
 * Waits one second and then sends a message with what 0 to ScanResultActivity's handler. If the
 * sleep throws, the stack trace is printed and no message is sent.
 */
package dortadex.tyfu.android.ui;

import android.os.Message;

class ScanResultDelayRunnable implements Runnable
{
    final ScanResultActivity activity;

    ScanResultDelayRunnable(final ScanResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        final Message msg = new Message();
        try
        {
            Thread.sleep(1000);
            msg.what = 0;
            activity.handler.sendMessage(msg);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
