/*
 * Posted once from initViews to show the swipe-refresh spinner and then start a forced reload
 * through onRefresh, as if the user had pulled down.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

class RefreshRunnable implements Runnable {
    
    final ConversationListFragment fragment;

    RefreshRunnable(ConversationListFragment conversationlistfragment) {
        fragment = conversationlistfragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        fragment.onRefresh();
    }
}
