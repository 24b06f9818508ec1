/*
 * Shows the text st4, given at construction, as a short toast in ContactsActivity's
 * activityContext; no other activity state changes.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.widget.Toast;

class ContactsToastRunnable implements Runnable {
    final ContactsActivity activity;

    private final String st4;

    ContactsToastRunnable(ContactsActivity activity, String st4) {
        this.activity = activity;
        this.st4 = st4;
    }

    @Override
    public void run() {
        Toast.makeText(activity.activityContext, st4, Toast.LENGTH_SHORT).show();
    }
}
