/*
 * Dismisses ContactsActivity's forwardDialog on click; no message is sent.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

class ContactsHideListener implements View.OnClickListener {
    final ContactsActivity activity;

    ContactsHideListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forwardDialog.dismiss();
    }
}
