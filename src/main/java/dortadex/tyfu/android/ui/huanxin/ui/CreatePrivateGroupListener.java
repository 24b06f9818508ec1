/*
 * Creates a private group from the chosen member names and forwards the pending message into it.
 * The dialog's text and group name are read at click time, the group is created in a task queued
 * on TaskExecutor2, and the forward, any extra text and the dialog dismissal then run on the UI
 * thread. On EaseMobException the failure toast runs there instead and the dialog stays open.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import dortadex.tyfu.android.common.TaskExecutor2;

class CreatePrivateGroupListener implements View.OnClickListener {

    final ContactsActivity activity;

    private final String[] memberNames;

    CreatePrivateGroupListener(ContactsActivity activity, String[] memberNames) {
        this.activity = activity;
        this.memberNames = memberNames;
    }

    @Override
    public void onClick(View v) {
        // Both strings are captured now because the queued task runs later and uses these values,
        // not the dialog.
        final String editString = activity.forwardDialog.returnEditString();
        final String groupName = activity.forwardDialog.returnGroupName();
        // Group creation is a network call, so it is queued on the task executor; the forward and
        // any extra text are sent from the UI thread once the group is there.
        TaskExecutor2.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The group is created with the fixed description "无群简介" and the member names
                    // picked earlier.
                    final EMGroup group = EMGroupManager
                            .getInstance().createPrivateGroup(groupName,
                                    "无群简介", memberNames, false, 200);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The forward goes to the new group's id with true as the last
                            // argument, whereas the single-contact listeners pass false.
                            activity.forwardMessage(group.getGroupId(),
                                    activity.forwardMsgId, true);
                            if (!TextUtils.isEmpty(editString)) {
                                activity.sendTextMessage(editString, group.getGroupId(), true);
                            }
                            activity.forwardDialog.dismiss();
                        }
                    });
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new CreateGroupFailedRunnable(CreatePrivateGroupListener.this));
                }
            }
        });
    }
}
