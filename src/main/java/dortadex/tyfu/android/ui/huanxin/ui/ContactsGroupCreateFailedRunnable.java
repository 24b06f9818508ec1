/*
 * Shows EaseUI's group-creation failure string as a short toast in ContactsActivity's
 * activityContext; it changes no other state and closes no dialog.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.widget.Toast;

import com.easemob.easeui.R;

class ContactsGroupCreateFailedRunnable implements Runnable {
    final ContactsActivity activity;


    ContactsGroupCreateFailedRunnable(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.activityContext,
                R.string.Failed_to_create_groups, Toast.LENGTH_SHORT).show();
    }
}
