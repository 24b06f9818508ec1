/*
 * Completion step of ContactsActivity.CreateGroupTask: it always closes the task's progress dialog
 * first, then treats a null group as a failure and shows a toast, and otherwise opens the new
 * group's chat through openUserChat with 2 as its second argument.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.easeui.R;

class GroupCreatedRunnable implements Runnable {
    final ContactsActivity.CreateGroupTask outer;

    private final EMGroup group;

    GroupCreatedRunnable(ContactsActivity.CreateGroupTask outer, EMGroup group) {
        this.outer = outer;
        this.group = group;
    }

    @Override
    public void run() {
        outer.progressDialog.dismiss();
        if (group == null) {
            Toast.makeText(outer.activity.activityContext,
                    R.string.Failed_to_create_groups, Toast.LENGTH_SHORT).show();
        } else {
            outer.activity.openUserChat(group.getGroupId(),
                    2);
        }
    }
}
