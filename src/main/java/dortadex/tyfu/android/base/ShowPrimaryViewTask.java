/*
 * Makes the owner activity's primary view visible when run as a Runnable, and does nothing while
 * that view is still null.
 */
package dortadex.tyfu.android.base;

import android.view.View;

class ShowPrimaryViewTask implements Runnable {
    final NoticeCheckTask owner;

    ShowPrimaryViewTask(NoticeCheckTask noticeCheckTask) {
        this.owner = noticeCheckTask;
    }

    @Override
    public void run() {
        if (owner.activity.primaryView != null) {
            owner.activity.primaryView.setVisibility(View.VISIBLE);
        }
    }
}
