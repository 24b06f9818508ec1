/*
 * Shows a successful member add: it reloads the activity's member display with refreshMembers(),
 * then closes its progress dialog.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

class AddMembersSuccessRunnable implements Runnable {
    final AddGroupMembersRunnable outer;

    AddMembersSuccessRunnable(AddGroupMembersRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.refreshMembers();

        outer.activity.progressDialog.dismiss();
    }
}
