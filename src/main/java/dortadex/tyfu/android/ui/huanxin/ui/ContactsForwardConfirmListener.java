/*
 * Confirm handler for forwarding an article to one contact: it sends the activity's forwardArticle
 * to the first entry of contacts, then sends the dialog's typed text only when it is non-empty,
 * and closes the dialog last.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

class ContactsForwardConfirmListener implements View.OnClickListener {
    final ContactsActivity activity;

    private final ArrayList contacts;

    ContactsForwardConfirmListener(ContactsActivity activity, ArrayList contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {
        String editString = activity.forwardDialog.returnEditString();
        activity.sendArticle(activity.forwardArticle,
                (String) contacts.get(0), false);
        if (!TextUtils.isEmpty(editString)) { // 发送转发的附加文字
            activity.sendTextMessage(editString, (String) contacts.get(0), false);
        }
        activity.forwardDialog.dismiss();
    }
}
