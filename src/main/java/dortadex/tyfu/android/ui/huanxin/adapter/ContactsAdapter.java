/*
 * Shows contacts grouped by runs of equal initial letters, each row with a header at a group's
 * start, a divider, checkbox, avatar and nickname, and also serves a section index and a name
 * filter. The list passed in is the live backing list, edited in place by the filter, while
 * usersCopy holds a full snapshot that the filter searches. notifyDataSetChanged refreshes the
 * snapshot from the live list except while the filter publishes, so the filter never overwrites it
 * that way. getSections must run before the two section lookups, since it builds their maps.
 */
package dortadex.tyfu.android.ui.huanxin.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.easemob.easeui.domain.EaseUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述</b> 通讯录适配器
 */
public class ContactsAdapter extends ArrayAdapter<EaseUser> implements SectionIndexer {
    /**
     * Defaults to true; setShowCheckBox redraws the rows so a change applies at once.
     */
    private boolean                           showCheckBox = true;
    public DisplayImageOptions                avatarOptions;
    /**
     * Snapshot that filtering searches and that an empty prefix restores; refilled from users on
     * each notifyDataSetChanged made outside publishResults.
     */
    private List<EaseUser>                    usersCopy;
    /**
     * The same list given to ArrayAdapter, so the filter's in-place clear and addAll change what
     * the adapter shows.
     */
    private List<EaseUser>                    users;
    private int                               itemResId;
    private ContactFilter                     filter;
    /**
     * True only while publishResults calls notifyDataSetChanged, so a filtered list is not copied
     * into the snapshot.
     */
    private boolean                           filtering;
    /**
     * Section-to-first-position and position-to-section maps, both rebuilt by getSections.
     */
    private SparseIntArray                    positionSections, sectionPositions;
    private ArrayList<String>                 sectionLetters;
                                             
    public ContactsAdapter(Context context, int resource, List<EaseUser> users) {
        super(context, resource, users);
        this.itemResId = resource;
        this.users = users;
        usersCopy = new ArrayList<>();
        // Taken at once so a filter run before any data change still sees every contact.
        usersCopy.addAll(users);
        avatarOptions = HuanxinManager.getInstance().getDisplayUserAvatarOptions();
    }
    
    public boolean isShowCheckBox() {
        return showCheckBox;
    }
    
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder viewHolder = null;
        // Rows are inflated once and reused; the holder kept in the view's tag caches the child
        // lookups.
        if (convertView == null) {
            convertView = View.inflate(getContext(), itemResId, null);
            viewHolder = new ContactViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }
        viewHolder.fillData(position);
        // Applied on every bind, since recycled rows keep whatever visibility they last had.
        viewHolder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        return convertView;
    }
    
    public class ContactViewHolder {
        private View      titleLayout;
        private TextView  titleView;
        private CheckBox  checkBox;
        private ImageView avatarView;
        private TextView  nameView;
        private View      lineView;
        private EaseUser  user;
        
        public ContactViewHolder(View item) {
            titleLayout = item.findViewById(R.id.ll_title);
            titleView = (TextView) item.findViewById(R.id.tv_item_title);
            checkBox = (CheckBox) item.findViewById(R.id.cb_select_people);
            avatarView = (ImageView) item.findViewById(R.id.iv_user_avatar);
            nameView = (TextView) item.findViewById(R.id.tv_name);
            lineView = item.findViewById(R.id.ll_line);
        }
        
        /**
         * Picks header and divider by comparing initial letters with neighbours: for letters A, A,
         * B the header shows on rows 0 and 2, and the divider on rows 0 and 2 but not on row 1
         * before the letter change.
         */
        public void fillData(int position) {
            user = users.get(position);
            if (position == 0 || !user.getInitialLetter().equals(users.get(position - 1).getInitialLetter())) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            else {
                titleLayout.setVisibility(View.GONE);
            }
            if (position >= users.size() - 1 || user.getInitialLetter().equals(users.get(position + 1).getInitialLetter())) {
                lineView.setVisibility(View.VISIBLE);
            }
            else {
                lineView.setVisibility(View.GONE);
            }
            titleView.setText(user.getInitialLetter());
            checkBox.setChecked(user.isChecked());
            ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, avatarOptions);
            nameView.setText(user.getNick());
        }
        
        /**
         * Both read and write the bound contact's own flag, so a choice stays with the contact
         * when rows are reused.
         */
        public boolean isChecked() {
            return user.isChecked();
        }
        
        public void setChecked(boolean checked) {
            user.setChecked(checked);
            checkBox.setChecked(user.isChecked());
        }
    }
    
    @Override
    public int getPositionForSection(int section) {
        // Both lookups read maps built by getSections; SparseIntArray returns 0 for unknown keys.
        return sectionPositions.get(section);
    }
    
    @Override
    public int getSectionForPosition(int position) {
        return positionSections.get(position);
    }
    
    /**
     * Walks the items once, opening a section whenever an item's initial letter differs from the
     * last section's label. Item 0 always gets its own section with an empty label, so letters A,
     * A, B give sections "", A, B at positions 0, 1, 2.
     */
    @Override
    public Object[] getSections() {
        sectionPositions = new SparseIntArray();
        positionSections = new SparseIntArray();
        int count = getCount();
        sectionLetters = new ArrayList<String>();
        sectionLetters.add("");
        sectionPositions.put(0, 0);
        positionSections.put(0, 0);
        for (int i = 1; i < count; i++) {
            String header = getItem(i).getInitialLetter();
            Logger.d("ChatApp", "contactadapter getsection getHeader:" + header + " name:"
                    + getItem(i).getUsername());
            int lastSectionIndex = sectionLetters.size() - 1;
            if (sectionLetters.get(lastSectionIndex) == null
                    || sectionLetters.get(lastSectionIndex).equals(header)) {
            }
            else {
                sectionLetters.add(header);
                lastSectionIndex++;
                sectionPositions.put(lastSectionIndex, i);
            }
            positionSections.put(i, lastSectionIndex);
        }
        return sectionLetters.toArray(new String[sectionLetters.size()]);
    }
    
    @Override
    public void notifyDataSetChanged() {
        // Outside filtering the snapshot is resynced from the live list, so a call made while
        // filtered results are shown takes them as the new snapshot.
        super.notifyDataSetChanged();
        if (!filtering) {
            usersCopy.clear();
            usersCopy.addAll(users);
        }
    }
    
    @Override
    public Filter getFilter() {
        // Created on first request and bound to the live list.
        if (filter == null) {
            filter = new ContactFilter(users);
        }
        return filter;
    }
    
    protected class ContactFilter extends Filter {
        List<EaseUser> users = null;

        public ContactFilter(List<EaseUser> users) {
            this.users = users;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // A null list becomes an empty one so the size log and later clear still work.
            if (users == null) {
                users = new ArrayList<EaseUser>();
            }
            Logger.d("ChatApp", "contacts original size: " + users.size());
            Logger.d("ChatApp", "contacts copy size: " + usersCopy.size());
            // A null or empty prefix returns the snapshot itself, restoring every contact.
            if (prefix == null || prefix.length() == 0) {
                results.values = usersCopy;
                results.count = usersCopy.size();
            }
            else {
                String prefixString = prefix.toString();
                // Searches the full snapshot in "usersCopy", not "users", which after an earlier
                // non-empty filter hold only its matches.
                final int count = usersCopy.size();
                final ArrayList<EaseUser> newValues = new ArrayList<EaseUser>();
                for (int i = 0; i < count; i++) {
                    final EaseUser user = usersCopy.get(i);
                    String username = user.getNick();
                    if (username == null) {
                        username = user.getUsername();
                    }
                    // First match against the whole, non-splitted value
                    if (username.startsWith(prefixString)) {
                        newValues.add(user);
                    }
                    else {
                        final String[] words = username.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case the name starts with space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(user);
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            Logger.d("ChatApp", "contacts filter results size: " + results.count);
            return results;
        }
        
        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            users.clear();
            users.addAll((List<EaseUser>) results.values);
            Logger.d("ChatApp", "publish contacts filter results size: " + results.count);
            if (results.count > 0) {
                filtering = true;
                notifyDataSetChanged();
                filtering = false;
            }
            else {
                notifyDataSetInvalidated();
            }
        }
    }
}
