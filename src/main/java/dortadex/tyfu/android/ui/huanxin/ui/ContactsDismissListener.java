/*
 * Click handler whose only effect is dismissing ContactsActivity's forwardDialog; any pending
 * forward stays unsent.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

class ContactsDismissListener implements View.OnClickListener {
    final ContactsActivity activity;

    ContactsDismissListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forwardDialog.dismiss();
    }
}
