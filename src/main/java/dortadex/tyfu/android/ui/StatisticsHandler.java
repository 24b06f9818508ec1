/*
 * Scrolls StatisticsActivity's scroll view to a section chosen by msg.what, for the messages sent
 * by PositionOneLoader and PositionTwoLoader.
 */
package dortadex.tyfu.android.ui;

import android.os.Handler;
import android.os.Message;

class StatisticsHandler extends Handler
{

    final StatisticsActivity activity;

    StatisticsHandler(final StatisticsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg)
    {
        // What 1 scrolls to the bottom edge of lineContainer, and what 2 further down by the pie
        // layout's height. With heights 400 and 300 the targets are y 400 and y 700. Other values
        // leave the scroll as it is.
        switch (msg.what)
        {
        case 1:
            activity.scrollView.scrollTo(0, activity.lineContainer.getHeight());
            break;
        case 2:
            activity.scrollView.scrollTo(
                    0,
                    activity.lineContainer.getHeight() + activity.pieInformationLayout.getHeight());
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
