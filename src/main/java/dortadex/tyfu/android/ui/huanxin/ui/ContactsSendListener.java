/*
 * Send handler for forwarding an existing message to one contact: forwardMessage gets
 * contacts.get(0) and the activity's forwardMsgId with false, any non-empty typed text follows as
 * a separate text message, and the dialog closes last.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

class ContactsSendListener implements View.OnClickListener {
    final ContactsActivity activity;

    private final ArrayList contacts;

    ContactsSendListener(ContactsActivity activity, ArrayList contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {
        String editString = activity.forwardDialog.returnEditString();
        activity.forwardMessage((String) contacts.get(0),
                activity.forwardMsgId, false);
        if (!TextUtils.isEmpty(editString)) { // 发送转发的附加文字
            activity.sendTextMessage(editString, (String) contacts.get(0), false);
        }
        activity.forwardDialog.dismiss();
    }
}
