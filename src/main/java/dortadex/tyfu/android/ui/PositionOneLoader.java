/*
 * Runnable that waits 200 ms and then sends an empty message with what 1 to StatisticsActivity's
 * handler; if the sleep is interrupted, nothing is sent.
 */
package dortadex.tyfu.android.ui;

class PositionOneLoader implements Runnable
{
    final StatisticsActivity activity;

    PositionOneLoader(final StatisticsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(200);
            activity.handler.sendEmptyMessage(1);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
