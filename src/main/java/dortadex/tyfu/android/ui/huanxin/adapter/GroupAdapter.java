/*
 * Backs a list of chat groups. Each row shows the group name, or the group id when the name is
 * empty, plus the unread count of the group's conversation and a combined member avatar. getView
 * reuses rows through GroupViewHolder and cancels any avatar task left over from the row's
 * previous group. It draws the default group icon and, only after setLoadImage(true), submits a
 * GroupAvatarLoader to the shared TaskExecutor2 pool. The loader is borrowed from an otherwise
 * empty ConversationListAdapter.
 */
package dortadex.tyfu.android.ui.huanxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.viewext.GroupImageView;
import dortadex.zhyq.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 群组列表适配器: name, unread count and the combined member avatar of each group.
 */
public class GroupAdapter extends BaseAdapter {
    private Context context;
    private List<EMGroup> groups;
    private boolean loadImage;
    /**
     * Lends its combined-avatar loader, so group rows draw like the conversation rows.
     */
    private ConversationListAdapter avatarSource;
    
    public GroupAdapter(Context context, List<EMGroup> groups) {
        this.context = context;
        this.groups = groups;
        // The conversation list stays empty because only the inner GroupAvatarLoader class is
        // used, and an inner class needs an enclosing instance to be created.
        avatarSource = new ConversationListAdapter(context, new ArrayList<EMConversation>());
    }
    
    /**
     * Member avatars are loaded only once set, e.g. after the groups came from the server.
     */
    public void setLoadImage(boolean loadImage) {
        this.loadImage = loadImage;
    }
    
    @Override
    public int getCount() {
        return groups.size();
    }
    
    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_group, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // A recycled row may still have a loader submitted for the group it showed before.
        // Cancelling it, with interruption allowed, drops that task before the row is rebound, and
        // clearing the field keeps a finished Future from being cancelled again.
        if (holder.avatarTask != null) {
            holder.avatarTask.cancel(true);
            holder.avatarTask = null;
        }
        EMGroup group = groups.get(position);
        holder.nameView.setText(TextUtils.isEmpty(group.getGroupName()) ? group.getGroupId() : group.getGroupName());
        // Looked up without creating: a group never chatted in has no conversation.
        EMConversation conversation = EMChatManager.getInstance().getAllConversations().get(group.getGroupId());
        int unreadCount = conversation == null ? 0 : conversation.getUnreadMsgCount();
        if (unreadCount > 0) {
            holder.unreadView.setText(String.valueOf(unreadCount));
            holder.unreadView.setVisibility(View.VISIBLE);
        }
        else {
            holder.unreadView.setVisibility(View.GONE);
        }
        // The default icon is reset on every bind, so a recycled row never keeps the previous
        // group's avatar while loading is off or the new one is pending.
        holder.avatarView.setImageResource(R.drawable.ic_group);
        // The avatar view's tag is the row position, and the same position is handed to the loader
        // submitted just below.
        holder.avatarView.setTag(position);
        if (loadImage) {
            // The Future is kept in the holder so that the next bind of this row can cancel it.
            holder.avatarTask = TaskExecutor2.getInstance().getExecutors()
                    .submit(avatarSource.new GroupAvatarLoader(position, group.getGroupId(), holder.avatarView));
        }
        return convertView;
    }
    
    /**
     * Caches a row's views and its pending avatar task; it is stored as the row view's tag when
     * the row is first inflated.
     */
    static class GroupViewHolder {
        GroupImageView avatarView;
        TextView nameView;
        TextView unreadView;
        Future<?> avatarTask;
        
        GroupViewHolder(View item) {
            avatarView = (GroupImageView) item.findViewById(R.id.giv_avatar);
            nameView = (TextView) item.findViewById(R.id.tv_name);
            unreadView = (TextView) item.findViewById(R.id.tv_unread_msg_number);
        }
    }
}
