package dortadex.tyfu.android.ui.huanxin.ui;

import com.easemob.easeui.domain.EaseUser;

import java.util.List;

/**
 * Refills the contact list with the loaded users and redraws it through its adapter on the UI
 * thread.
 */
class ContactsRefreshRunnable implements Runnable {
    final ContactsActivity activity;
    private final List<EaseUser> users;

    ContactsRefreshRunnable(ContactsActivity activity, List<EaseUser> users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public void run() {
        activity.contactUsers.clear();
        activity.contactUsers.addAll(users);
        activity.contactsAdapter.notifyDataSetChanged();
    }
}
