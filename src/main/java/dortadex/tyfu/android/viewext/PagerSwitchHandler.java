/*
 * Moves the pager's view pager to the index held in its shared currentIndex whenever any message
 * arrives; the message itself is not read.
 */
package dortadex.tyfu.android.viewext;

import android.os.Handler;
import android.os.Message;

class PagerSwitchHandler extends Handler {
    final ViewPagerEx pager;

    PagerSwitchHandler(ViewPagerEx pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        pager.viewPager.setCurrentItem(pager.currentIndex.get());
    }
}
