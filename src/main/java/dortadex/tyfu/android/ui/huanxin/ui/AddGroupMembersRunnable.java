/*
 * Adds the user names carried in the Intent's "groupMembers" list to the activity's group and
 * reports the result on the UI thread through a success or a failure runnable.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class AddGroupMembersRunnable implements Runnable {
    final GroupMembersActivity activity;

    private final Intent intent;

    AddGroupMembersRunnable(GroupMembersActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            // getStringArrayListExtra returns null when the extra is absent, so the call throws
            // here and the catch sends the failure runnable instead.
            String[] newmembers = intent.getStringArrayListExtra(
                    "groupMembers").toArray(new String[0]);
            // Only the group owner adds users directly; anyone else goes through inviteUser with
            // null as its last argument.
            if (!EMChatManager.getInstance().getCurrentUser().equals(
                    activity.group.getOwner())) {
                EMGroupManager.getInstance().inviteUser(
                        activity.groupId,
                        newmembers, null);
            } else {
                EMGroupManager.getInstance().addUsersToGroup(activity.groupId,
                        newmembers);
            }
            activity.runOnUiThread(new AddMembersSuccessRunnable(this));
        } catch (final Exception e) {
            activity.runOnUiThread(new AddMembersFailedRunnable(this, e));
        }
    }
}
