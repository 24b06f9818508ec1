/*
 * Shows why adding group members failed: it closes the activity's progress dialog, then shows a
 * long toast with the exception message after a fixed failure prefix.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.widget.Toast;

class AddMembersFailedRunnable implements Runnable {
    final AddGroupMembersRunnable outer;

    private final Exception e;

    AddMembersFailedRunnable(AddGroupMembersRunnable outer, Exception e) {
        this.outer = outer;
        this.e = e;
    }

    @Override
    public void run() {
        outer.activity.progressDialog.dismiss();
        Toast.makeText(outer.activity.context, "添加群成员失败：" + e.getMessage(),
                Toast.LENGTH_LONG).show();
    }
}
