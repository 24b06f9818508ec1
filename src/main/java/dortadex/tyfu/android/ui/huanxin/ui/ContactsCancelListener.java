/*
 * Click handler that only dismisses ContactsActivity's forwardDialog; nothing is sent and no other
 * state is changed.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

class ContactsCancelListener implements View.OnClickListener {
    final ContactsActivity activity;

    ContactsCancelListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forwardDialog.dismiss();
    }
}
