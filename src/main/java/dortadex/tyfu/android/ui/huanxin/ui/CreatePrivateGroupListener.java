package dortadex.tyfu.android.ui.huanxin.ui;

import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * Creates a private group from the chosen members, forwards the stored message to it, then sends
 * any extra text.
 */
class CreatePrivateGroupListener implements View.OnClickListener {

    final ContactsActivity activity;

    private final String[] memberNames;

    CreatePrivateGroupListener(ContactsActivity activity, String[] memberNames) {
        this.activity = activity;
        this.memberNames = memberNames;
    }

    @Override
    public void onClick(View v) {
        String editString = activity.forwardDialog.returnEditString();
        String groupName = activity.forwardDialog.returnGroupName();
        // Group creation runs inside this click handler.
        try {
            EMGroup group = EMGroupManager
                    .getInstance().createPrivateGroup(groupName,
                            "无群简介", memberNames, false, 200);
            activity.forwardMessage(group.getGroupId(),
                    activity.forwardMsgId, true);
            if (!TextUtils.isEmpty(editString)) {
                activity.sendTextMessage(editString, group.getGroupId(), true);
            }
            activity.forwardDialog.dismiss();
        } catch (EaseMobException e) {
            e.printStackTrace();
            // On failure the dialog stays open and only a toast appears.
            activity.runOnUiThread(new CreateGroupFailedRunnable(this));
        }
    }
}
