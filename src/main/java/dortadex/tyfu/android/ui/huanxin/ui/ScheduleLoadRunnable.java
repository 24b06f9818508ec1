/*
 * Runs on the fragment's handler after the 600 ms debounce and passes the actual load to
 * TaskExecutor2, so ConversationLoadTask's server fetches do not run on the handler's thread.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import dortadex.tyfu.android.common.TaskExecutor2;

class ScheduleLoadRunnable implements Runnable {
    
    final ConversationListFragment fragment;
    private final boolean forceRefresh;

    ScheduleLoadRunnable(ConversationListFragment conversationlistfragment, boolean flag) {
        fragment = conversationlistfragment;
        forceRefresh = flag;
    }

    @Override
    public void run() {
        // The task reaches the fragment through this runnable's fragment field.
        TaskExecutor2.getInstance().addTask(new ConversationLoadTask(this, forceRefresh));
    }
}
