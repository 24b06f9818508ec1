/*
 * When run, asks the listener's GroupListActivity to refreshGroups(); it holds no state besides
 * the listener reference.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

class GroupListRefreshTask implements Runnable {

    final GroupListActivity.GroupListRefreshListener outer;

    GroupListRefreshTask(GroupListActivity.GroupListRefreshListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.refreshGroups();
    }
}
