package dortadex.tyfu.android.ui.huanxin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.ui.huanxin.MessageDigestUtil;
import dortadex.tyfu.android.util.BitmapCache;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.GroupImageView;
import dortadex.zhyq.android.R;

import com.easemob.EMCallBack;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

public class ConversationListAdapter extends BaseAdapter {
    private Context context;
    private boolean loadGroupAvatars = true;
    private List<EMConversation> conversations;
    /**
     * Shared by all holders and loaders. It is created with the looper of the thread that first
     * loads this class, and every post runs there.
     */
    private static Handler handler = new Handler();
    private DisplayImageOptions avatarOptions;
    private Bitmap defaultAvatar;
    
    public ConversationListAdapter(Context context, List<EMConversation> conversations) {
        this.context = context;
        this.conversations = conversations;
        avatarOptions = HuanxinManager.getInstance().getDisplayUserAvatarOptions();
        // Decoded once and shared by all rows and group avatar tiles as the placeholder.
        defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_user_avatar);
    }
    
    @Override
    public int getCount() {
        return conversations.size();
    }
    
    @Override
    public Object getItem(int i) {
        return conversations.get(i);
    }
    
    @Override
    public long getItemId(int i) {
        return i;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_conversation, null);
            holder = new ConversationViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ConversationViewHolder) convertView.getTag();
        }
        // A recycled row may still have a group-avatar load running for its old position, so it is
        // cancelled with interrupt. If cancel fails, the task has already finished, and
        // GroupAvatarUpdater's tag check drops the stale result.
        if (holder.avatarTask != null) {
            try {
                boolean flag = holder.avatarTask.cancel(true);
                if (flag) {
                    Logger.e("ChatApp", "LoadImageRunnable" + holder.position + "成功取消");
                }
                else {
                    Logger.e("ChatApp", "LoadImageRunnable" + holder.position + "已经执行完毕或取消失败");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Records the position now bound, which GroupAvatarUpdater compares before drawing.
        holder.avatarView.setTag(position);
        // get conversation
        EMConversation conversation = conversations.get(position);
        // unread message count
        int unreadCount = conversation.getUnreadMsgCount();
        // A count of zero or less hides the badge.
        if (unreadCount > 0) {
            holder.unreadView.setText(String.valueOf(unreadCount));
            holder.unreadView.setVisibility(View.VISIBLE);
        }
        else {
            holder.unreadView.setVisibility(View.GONE);
        }
        String username = conversation.getUserName();
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            // The group icon shows at once. Combined member avatars replace it only if the group
            // is known and loading is enabled.
            holder.avatarView.setImageResource(R.drawable.ic_group);
            // 群聊消息，显示群聊头像
            EMGroup group = EMGroupManager.getInstance().getGroup(username);
            if (group == null) {
                holder.nameView.setText(username);
            }
            else {
                String groupName = group.getGroupName();
                // An empty group name falls back to the conversation's user name.
                holder.nameView.setText(TextUtils.isEmpty(group.getGroupName()) ? username : groupName);
                if (loadGroupAvatars) {
                    holder.avatarLoader = new GroupAvatarLoader(position, group.getGroupId(),
                            holder.avatarView);
                    holder.avatarTask = TaskExecutor2.getInstance().getExecutors()
                            .submit(holder.avatarLoader);
                }
            }
        }
        else {
            // The default avatar shows first. For known users ImageLoader replaces it. Unknown
            // users keep it and show the raw user name.
            holder.avatarView.setImageBitmap(defaultAvatar);
            EaseUser user = HuanxinManager.getInstance().getUser(username);
            if (user == null) {
                holder.nameView.setText(username);
            }
            else {
                holder.nameView.setText(user.getNick());
                ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarView, avatarOptions);
            }
        }
        EMMessage lastMessage = conversation.getLastMessage();
        // A conversation without messages shows blank time and text and no send state.
        if (lastMessage == null) {
            holder.timeView.setText("");
            holder.stateLayout.setVisibility(View.GONE);
            holder.lastMessageView.setText("");
        }
        else {
            holder.timeView.setText(DateUtils.getTimestampString(new Date(
                    lastMessage.getMsgTime())));
            if (lastMessage.direct == EMMessage.Direct.SEND) {
                // Send state is shown only for outgoing messages: a spinner while in progress, a
                // fail icon on failure. While in progress, this holder is registered as the
                // message's status callback.
                if (lastMessage.status == EMMessage.Status.INPROGRESS) {
                    holder.stateLayout.setVisibility(View.VISIBLE);
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                    holder.failIcon.setVisibility(View.GONE);
                    lastMessage.setMessageStatusCallback(holder);
                }
                else if (lastMessage.status == EMMessage.Status.FAIL) {
                    holder.stateLayout.setVisibility(View.VISIBLE);
                    holder.sendingProgress.setVisibility(View.GONE);
                    holder.failIcon.setVisibility(View.VISIBLE);
                }
                else {
                    holder.stateLayout.setVisibility(View.GONE);
                }
            }
            else {
                holder.stateLayout.setVisibility(View.GONE);
            }
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                // 群聊消息，显示 發送人：内容
                if (lastMessage.direct == EMMessage.Direct.SEND) {
                    holder.lastMessageView.setText(MessageDigestUtil.getMessageDigest(
                            lastMessage, (context)));
                }
                else {
                    EaseUser userInfo = EaseUserUtils.getUserInfo(lastMessage
                            .getFrom());
                    if (userInfo == null) {
                        holder.lastMessageView.setText(lastMessage.getFrom() + "："
                                + MessageDigestUtil.getMessageDigest(lastMessage, (context)));
                    }
                    else {
                        holder.lastMessageView.setText(userInfo.getNick() + "："
                                + MessageDigestUtil.getMessageDigest(lastMessage, (context)));
                    }
                }
            }
            else {
                holder.lastMessageView.setText(MessageDigestUtil
                        .getMessageDigest(lastMessage, (context)));
            }
        }
        // Stored last. It is used only in the cancel log messages above.
        holder.position = position;
        return convertView;
    }
    
    /**
     * Also serves as the send-status callback. Its results are posted through the shared handler
     * instead of changing views directly.
     */
    static class ConversationViewHolder implements EMCallBack {
        private TextView      unreadView;
        private TextView      nameView;
        private TextView      lastMessageView;
        private TextView      timeView;
        private GroupImageView avatarView;
        private int            position;
        // 發送消息狀態
        FrameLayout            stateLayout;
        ImageView              failIcon;
        ProgressBar            sendingProgress;
        private GroupAvatarLoader avatarLoader;
        private Future<?>          avatarTask;
        
        public ConversationViewHolder(View item) {
            avatarView = (GroupImageView) item.findViewById(R.id.giv_avatar);
            unreadView = (TextView) item.findViewById(R.id.tv_unread_msg_number);
            nameView = (TextView) item.findViewById(R.id.tv_name);
            timeView = (TextView) item.findViewById(R.id.tv_time);
            stateLayout = (FrameLayout) item.findViewById(R.id.fl_send_msg_state);
            sendingProgress = (ProgressBar) item.findViewById(R.id.pb_send_msg_state);
            failIcon = (ImageView) item.findViewById(R.id.iv_msg_send_fail);
            lastMessageView = (TextView) item.findViewById(R.id.tv_last_message);
        }
        
        @Override
        public void onError(int code, String error) {
            handler.post(new ShowLoadingRunnable(ConversationViewHolder.this));
        }
        
        @Override
        public void onProgress(int progress, String status) {
        }
        
        @Override
        public void onSuccess() {
            handler.post(new HideLoadingRunnable(ConversationViewHolder.this));
        }
    }
    
    /**
     * Runs on TaskExecutor2's executor. It collects up to nine member bitmaps and then posts them
     * to the handler.
     */
    class GroupAvatarLoader implements Runnable {
        int position;
        GroupImageView avatarView;
        ArrayList<Bitmap> bitmaps;
        private EMGroup group;
        private String groupId;
        
        public GroupAvatarLoader(int position, String groupId, GroupImageView avatarView) {
            this.position = position;
            this.groupId = groupId;
            this.avatarView = avatarView;
            bitmaps = new ArrayList<>();
        }
        
        @Override
        public void run() {
            group = EMGroupManager.getInstance().getGroup(groupId);
            // An unknown group or a group with no members posts nothing, so the row keeps the
            // group icon.
            if (group != null) {
                List<String> members = group.getMembers();
                int count = members.size();
                if (count == 0) {
                    return;
                }
                // at most nine member avatars are combined
                if (count > 9) {
                    count = 9;
                }
                for (int i = 0; i < count; i++) {
                    String username = members.get(i);
                    EaseUser user = HuanxinManager.getInstance().getUser(username);
                    // Unknown members get the default avatar, so there is one tile per member
                    // taken.
                    if (user == null) {
                        bitmaps.add(defaultAvatar);
                        continue;
                    }
                    String imgUrl = user.getAvatar();
                    Logger.e("ChatApp", "imgUrl=" + imgUrl + ",bean=" + user);
                    // Checks BitmapCache first, then does a blocking ImageLoader load, which is
                    // why this runs off the handler thread. Only successful loads are cached, so
                    // failed URLs are retried on the next run.
                    Bitmap bitmap = BitmapCache.getInstance().get(imgUrl);
                    if (bitmap == null) {
                        bitmap = ImageLoader.getInstance().loadImageSync(imgUrl);
                        if (bitmap == null) {
                            bitmap = defaultAvatar;
                        }
                        else {
                            BitmapCache.getInstance().put(imgUrl, bitmap);
                        }
                    }
                    bitmaps.add(bitmap);
                }
                publishAvatars();
            }
        }
        
        private void publishAvatars() {
            // The bitmaps are handed to the handler's thread, where the view is updated.
            handler.post(new GroupAvatarUpdater(this));
        }
    }
}
