/*
 * Runnable that waits 200 ms and then sends an empty message with what 2 to StatisticsActivity's
 * handler; if the sleep is interrupted, nothing is sent.
 */
package dortadex.tyfu.android.ui;

class PositionTwoLoader implements Runnable
{
    final StatisticsActivity activity;

    PositionTwoLoader(final StatisticsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(200);
            activity.handler.sendEmptyMessage(2);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
