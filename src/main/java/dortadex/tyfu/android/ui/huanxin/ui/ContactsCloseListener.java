/*
 * Closes ContactsActivity's forwardDialog when clicked, without sending anything or touching other
 * activity state.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

class ContactsCloseListener implements View.OnClickListener {
    final ContactsActivity activity;

    ContactsCloseListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forwardDialog.dismiss();
    }
}
