/*
 * Hides the secondary view held by the owning NoticeCheckTask's activity when run, as a queued
 * Runnable task.
 */
package dortadex.tyfu.android.base;

import android.view.View;

class HideSecondaryViewTask implements Runnable {
    final NoticeCheckTask owner;

    HideSecondaryViewTask(NoticeCheckTask noticeCheckTask) {
        owner = noticeCheckTask;
    }

    @Override
    public void run() {
        owner.activity.secondaryView.setVisibility(View.GONE);
    }
}
