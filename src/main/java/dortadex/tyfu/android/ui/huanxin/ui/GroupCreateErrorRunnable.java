/*
 * Error step of ContactsActivity.CreateGroupTask: it closes the task's progress dialog, then shows
 * the short group-creation failure toast in the activity's activityContext.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.widget.Toast;

import com.easemob.easeui.R;

class GroupCreateErrorRunnable implements Runnable {
    final ContactsActivity.CreateGroupTask outer;

    GroupCreateErrorRunnable(ContactsActivity.CreateGroupTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.progressDialog.dismiss();
        Toast.makeText(outer.activity.activityContext,
                R.string.Failed_to_create_groups, Toast.LENGTH_SHORT).show();
    }
}
