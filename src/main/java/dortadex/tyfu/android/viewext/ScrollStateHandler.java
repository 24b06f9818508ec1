/*
 * Detects when a CustomScrollview stops scrolling by polling its Y position. A what=0 message
 * records Y and schedules a check in 100ms. Each what=1 check reschedules itself every 50ms while
 * Y keeps changing, and marks the scroll stopped once Y stays the same. Every message reports the
 * current state to the owner's listener.
 */
package dortadex.tyfu.android.viewext;

import android.os.Handler;
import android.os.Message;

class ScrollStateHandler extends Handler {
    final CustomScrollview owner;

    ScrollStateHandler(CustomScrollview customscrollview) {
        super();
        owner = customscrollview;
    }

    // 轮询滚动位置，位置不再变化时视为滚动停止
    public void handleMessage(Message message) {
        // The flag is reset on every message, so the listener hears false on each poll until a
        // check finds Y unchanged.
        owner.scrollStopped = false;
        if (message.what == 0) {
            owner.lastScrollY = owner.getScrollY();
            owner.scrollHandler.sendEmptyMessageDelayed(1, 100L);
        } else if (message.what == 1) {
            // For example, a start at Y=200 is followed 100ms later by Y=340, which is recorded
            // with a recheck in 50ms. If Y is still 340 at that recheck, scrollStopped becomes
            // true and polling ends.
            if (owner.lastScrollY != owner.getScrollY()) {
                owner.lastScrollY = owner.getScrollY();
                owner.scrollHandler.sendEmptyMessageDelayed(1, 50L);
            } else {
                owner.scrollStopped = true;
            }
        }

        if (owner.scrollChangedListener != null) {
            owner.scrollChangedListener.onSChanged(owner.scrollStopped);
        }
    }
}
