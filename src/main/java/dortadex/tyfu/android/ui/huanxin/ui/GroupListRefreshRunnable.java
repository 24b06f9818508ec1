/*
 * When run, calls refreshGroups() on the GroupListActivity held by its GroupListRefreshListener;
 * it keeps no other state.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

class GroupListRefreshRunnable implements Runnable {
    final GroupListActivity.GroupListRefreshListener outer;

    GroupListRefreshRunnable(GroupListActivity.GroupListRefreshListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.refreshGroups();
    }
}
