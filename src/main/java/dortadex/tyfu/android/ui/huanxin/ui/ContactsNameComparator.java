/*
 * Orders contacts by initial letter, with "#" placed after every other letter, and by nickname
 * within the same letter.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import com.easemob.easeui.domain.EaseUser;

import java.util.Comparator;

class ContactsNameComparator implements Comparator<EaseUser> {
    final ContactsActivity activity;

    ContactsNameComparator(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(EaseUser lhs, EaseUser rhs) {
        // Example: initials "B" and "#" give -1, so "B" comes first; two users under "A" are
        // ordered by getNick().
        if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
            return lhs.getNick().compareTo(rhs.getNick());

        } else {
            if ("#".equals(lhs.getInitialLetter())) {
                return 1;
            } else if ("#".equals(rhs.getInitialLetter())) {
                return -1;
            }
            return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
        }
    }
}
