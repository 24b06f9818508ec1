/*
 * Makes the owner activity's secondary view visible when run as a Runnable, and does nothing while
 * that view is still null.
 */
package dortadex.tyfu.android.base;

import android.view.View;

class ShowSecondaryViewTask implements Runnable {
    final NoticeCheckTask owner;

    ShowSecondaryViewTask(NoticeCheckTask noticeCheckTask) {
        this.owner = noticeCheckTask;
    }

    @Override
    public void run() {
        if (owner.activity.secondaryView != null) {
            owner.activity.secondaryView.setVisibility(View.VISIBLE);
        }
    }
}
