package dortadex.tyfu.android.ui.huanxin.ui;

/**
 * Redraws the contact list through its adapter on the UI thread.
 */
class ContactsRefreshRunnable implements Runnable {
    final ContactsActivity activity;

    ContactsRefreshRunnable(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.contactsAdapter.notifyDataSetChanged();
    }
}
