/*
 * Shows the chat screen: a header grid of fixed message categories, an error bar for connection
 * state, and a swipe-to-refresh list of conversations sorted newest first, with a long-press
 * delete menu. A reload is debounced on the handler for 600 ms. ScheduleLoadRunnable then passes
 * it to TaskExecutor2 as a ConversationLoadTask, and the result comes back as a handler message
 * that ConversationHandlerCallback copies into the shared conversations list. Events that arrive
 * while the fragment is paused only set needRefresh, so onResume does a single reload. Listeners
 * registered in onCreateView are removed again in onDestroy.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.common.CompletionListener;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.ui.huanxin.ChatActivity;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.ui.huanxin.adapter.ConversationGridAdapter;
import dortadex.tyfu.android.ui.huanxin.adapter.ConversationListAdapter;
import dortadex.tyfu.android.ui.huanxin.adapter.GroupChangeListenerAdapter;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.CenterPopupWindow;
import dortadex.tyfu.android.viewext.UnScrollGridView;
import dortadex.zhyq.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class ConversationListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener , View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,CompletionListener,HuanxinManager.ConnectionListener,HuanxinManager.NewMsgObserver,HuanxinManager.UserInfoObserver{
    static final String TAG = ConversationListFragment.class.getSimpleName();
    
    protected static final int REQUEST_CHAT = 0x02;
    protected static final int REQUEST_REFRESH = 0x04;

    /**
     * These must stay equal to the literal case labels that ConversationHandlerCallback switches
     * on. ConversationLoadTask also sends 3 and 4 as literals.
     */
    private static final int MSG_DISCONNECTED = 0x01;
    private static final int MSG_CONNECTED = 0x02;
    private static final int MSG_LOAD_DONE = 0x03;

    /**
     * REQUEST_CHAT and REQUEST_CONTACTS are distinct codes, and onActivityResult treats both the
     * same way by marking the list for reload.
     */
    private static final int REQUEST_CONTACTS = 0x01;


    /**
     * Set in onAttach and used for intents and the network check. It is null before attach.
     */
    Activity activity;
    
    private View emptyView;
    private UnScrollGridView gridView;
    private ConversationGridAdapter gridAdapter;
    
    private ListView listView;

    SwipeRefreshLayout refreshLayout;
    
    private GroupChangeObserver groupChangeObserver;
    
    RelativeLayout errorLayout;
    TextView errorText;

    /**
     * Package-private so the handler callback can replace its contents. The click handlers index
     * into the same list by row position.
     */
    List<EMConversation> conversations;
    private ConversationListAdapter conversationAdapter;
    
    CenterPopupWindow menuDialog;
    
    /**
     * Maintained by onPause and onResume. While it is true, new-message and user-info events set
     * needRefresh instead of reloading.
     */
    boolean paused;
    boolean needRefresh = false;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, null);
        initViews(view);
        // Listeners are registered after initViews, so callbacks that reach the handler find
        // errorLayout, refreshLayout and the list already created.
        registerListeners();
        return view;
    }

    private void registerListeners() {
        // The manager holds a single connection listener slot, and onDestroy clears it with null.
        HuanxinManager.getInstance().setConnectionListener(this);
        HuanxinManager.getInstance().addNewMsgObserver(this);
        HuanxinManager.getInstance().addUserInfoObserver(this);
        
        groupChangeObserver = new GroupChangeObserver();
        EMGroupManager.getInstance().addGroupChangeListener(groupChangeObserver);
    }

    private void initViews(View view) {
        
        view.findViewById(R.id.rl_contacts).setOnClickListener(this);
        
        gridAdapter = new ConversationGridAdapter(getActivity());
        gridView = (UnScrollGridView) view.findViewById(R.id.gridview);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new HeaderItemClickListener(this));
        
        errorLayout = (RelativeLayout) view.findViewById(R.id.rl_error_item);
        errorText = (TextView) errorLayout.findViewById(R.id.tv_connect_errormsg);
        // Gives the error bar a starting state before the first connection callback arrives.
        if (AppUtils.checkNetState(activity)) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
        
        conversations = new ArrayList<EMConversation>();
        conversationAdapter = new ConversationListAdapter(activity, conversations);
        
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        
        // Posted so the spinner is set and the first forced load starts after the view has been
        // attached.
        refreshLayout.post(new RefreshRunnable(this));

        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(conversationAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        
        emptyView = view.findViewById(R.id.iv_chat_empty);
        
    }
    
    final void refreshConversations() {
        scheduleLoad(false);
    }

    /**
     * Every call removes all pending callbacks and messages on the handler before posting a new
     * load 600 ms ahead. A burst of events therefore yields one load, and the forceRefresh of the
     * last caller wins. Queued connection or load-result messages and group runnables are dropped
     * as well.
     */
    private void scheduleLoad(boolean forceRefresh) {
        // Without a handler, only the spinner is stopped.
        if(handler == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new ScheduleLoadRunnable(this, forceRefresh), 600);
    }
    

    /**
     * Called from ConversationLoadTask off the handler, so it touches no views. It returns a new
     * list and never returns null. Group conversations are kept only if a cached or server copy of
     * the group exists. Single chats with the app's own IM account are skipped.
     */
    protected List<EMConversation> loadConversationList(boolean forceRefresh) {
        
        // An empty configured name falls back to ChatActivity.DEFAULT_USERNAME.
        String fromUserId = ConfigStore.getInstance().getStringKey("dortadex_huanxin_im_name", "");
        if(TextUtils.isEmpty(fromUserId)) {
            fromUserId = ChatActivity.DEFAULT_USERNAME;
        }
        
        // get all conversations
        Hashtable<String, EMConversation> conversations2 = EMChatManager.getInstance().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Hashtable methods lock on the table itself, so holding its monitor keeps other threads
        // from changing it mid-iteration. Server fetches below run while the lock is held.
        synchronized (conversations2) {
            for (EMConversation conversation : conversations2.values()) {
                if(conversation.getType() == EMConversationType.GroupChat) {
                    EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
                    // With forceRefresh false, a cached group with 3 members is used as is. A
                    // missing group or one with 0 members is fetched from the server.
                    if(!forceRefresh && group != null && group.getMembers().size() != 0) {
                        // not refresh
                    }else {
                        try {
                            EMGroup groupFromServer = EMGroupManager.getInstance().getGroupFromServer(conversation.getUserName());
                            // If the server returns null but a cached group exists, the
                            // conversation is kept with the cached data.
                            if(groupFromServer == null) {
                                if(group == null) {
                                    continue;
                                }
                            }else {
                                //update group in cache
                                EMGroupManager.getInstance().createOrUpdateLocalGroup(groupFromServer);
                            }
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                            // A failed server fetch drops the conversation from this load only
                            // when no cached group exists.
                            if(group == null) {
                                continue;
                            }
                        }
                    }
                }else { // 普通会话
                    if(fromUserId.equals(conversation.getUserName())) { // 是当前APP的消息发送者
                        continue;   // 不要显示当前APP的消息发送者
                    }
                }
                
                EMMessage lastMessage = conversation.getLastMessage();
                // A conversation with no messages gets time 0 and so sorts after every
                // conversation that has messages.
                if(lastMessage == null) {
                    sortList.add(new Pair<Long, EMConversation>(0L, conversation));
                }else {
                    sortList.add(new Pair<Long, EMConversation>(lastMessage.getMsgTime(), conversation));
                }
                
            }
        }
        
        try {
            // newest last message first
            sortConversations(sortList);
        } catch (Exception e) {
            // If sorting fails, the conversations are returned in table iteration order.
            e.printStackTrace();
        }
        
        List<EMConversation> loadConversations = new ArrayList<EMConversation>();
        for(Pair<Long, EMConversation> sortItem : sortList) {
            loadConversations.add(sortItem.second);
        }
        
        return loadConversations;
    }
    
    @SuppressWarnings("unchecked")
    private void sortConversations(List<Pair<Long, EMConversation>> sortList) {
        Collections.sort(sortList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                // Uses longValue because == on two Long objects compares identity, not value. With
                // times 500 and 900, compare returns 1, so 900 sorts first.
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * The flag only controls adapter notification. The empty view is toggled on every call, based
     * on the current list size.
     */
    final void refreshList(boolean refresh) {
        if(refresh && conversationAdapter != null) {
            conversationAdapter.notifyDataSetChanged();;
        }
        
        if (conversations.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
    
    
    // ------- 实现 ChatFragmentListener ---------
    
    @Override
    public void onSwithModle() {
        // gridAdapter is null until onCreateView has run.
        if(gridAdapter != null) {
            gridAdapter.updateUnreadMsgNumber();
        }
    }

    // ------- 实现 HuanxinManager.ConnectionListener ---------
    
    @Override
    public void onConnected() {
        // Connection callbacks go through the handler so that view changes happen on its looper
        // thread.
        handler.sendEmptyMessage(MSG_CONNECTED);
    }

    @Override
    public void onDisconnected(String errorString) {
        handler.sendMessage(handler.obtainMessage(MSG_DISCONNECTED, errorString));
    }

    // ------- 实现 HuanxinManager.NewMsgObserver / UserInfoObserver ---------

    @Override
    public void onNewMessage(EMMessage message, boolean isCmdMsg) {
        // Defers the reload while paused, and onResume performs it.
        if(paused) {
            needRefresh = true;
        }else {
            refreshConversations();
        }
    }

    @Override
    public void onNewCmdMessage(EMMessage message) {
        if(paused) {
            needRefresh = true;
        }else {
            refreshConversations();
        }
    }

    @Override
    public void onChangeUserInfo() {
        if(paused) {
            needRefresh = true;
        }else {
            refreshConversations();
        }
    }

    // ------- 实现 OnClickListener ---------
    
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_contacts) {
            Intent intent = new Intent(activity, ContactsActivity.class);
            startActivityForResult(intent, REQUEST_CONTACTS);
        }
    }

    // ------- 实现 OnItemClickListener ---------
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With 1 header view, position 3 becomes index 2. Positions below the header count are
        // left unchanged.
        position = position >= listView.getHeaderViewsCount() ? position - listView.getHeaderViewsCount() : position;
        EMConversation emConversation = conversations.get(position);
        if (emConversation != null) {
            // chatType 2 opens a group chat and 1 opens a single chat.
            boolean isGroup = emConversation.isGroup() && emConversation.getType() == EMConversationType.GroupChat;
            
            Intent intent = new Intent(activity, UserChatActivity.class);
            intent.putExtra("chatType", isGroup ? 2 : 1);
            intent.putExtra("userId", emConversation.getUserName());
            // Started from the fragment, so the result reaches this fragment's onActivityResult
            // with REQUEST_CHAT.
            startActivityForResult(intent, REQUEST_CHAT);
        }
    }

    // ------- 实现 OnItemLongClickListener ---------
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        position = position >= listView.getHeaderViewsCount() ? position - listView.getHeaderViewsCount() : position;
        
        final EMConversation emConversation = conversations.get(position);
        
        String[] items = new String[] {
                "删除会话"
        };
        // The delete listener receives the conversation captured at long-press time.
        menuDialog = new CenterPopupWindow(getActivity(), items, new ConversationDeleteListener(this, emConversation));
        
        menuDialog.showScreenCenter();
        return true;
    }

    // ---- OnRefreshListener 下拉刷新 start ----

    @Override
    public void onRefresh() {
        // Pull-down always forces group data to be fetched from the server.
        scheduleLoad(true);
    }

    // ---- OnRefreshListener 下拉刷新 end ----
    
    // -------- 刷新页面 start --------
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android calls onActivityResult before onResume, so the flag set here triggers the reload
        // in the following onResume.
        if(REQUEST_CONTACTS == requestCode || REQUEST_CHAT == requestCode) {
            needRefresh = true;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        
        if(needRefresh) {
            needRefresh = false;
            refreshConversations();
        }
        
        // 刷新 HeaderItemView
        gridAdapter.updateUnreadMsgNumber();
    }

    
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }
    
    @Override
    public void onDestroy() {
        // Unregisters from everything registered in registerListeners so the managers stop calling
        // back into a destroyed fragment.
        HuanxinManager.getInstance().setConnectionListener(null);
        HuanxinManager.getInstance().removeNewMsgObserver(this);
        HuanxinManager.getInstance().removeUserInfoObserver(this);
        
        if (groupChangeObserver != null) {
            EMGroupManager.getInstance().removeGroupChangeListener(groupChangeObserver);
            
            groupChangeObserver = null;
        }
        
        if(handler != null) {
            // Drops any queued debounced load, result message or group runnable so none of them
            // touches views after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
       
    
    /**
     * Field initializers run in the constructor, so the handler exists before onCreateView. It is
     * bound to the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler(new ConversationHandlerCallback(this));
    
    
    // -------- 刷新页面 end --------
    
    
    // -------- 内部类定义 start ---------
    
    class GroupChangeObserver extends GroupChangeListenerAdapter {
        final ConversationListFragment fragment = ConversationListFragment.this;

        private GroupChangeObserver() {
        }

        @Override
        public void onUserRemoved(final String groupId, final String groupName) {
            // Group events are posted to the handler. A later scheduleLoad that clears the handler
            // also drops a runnable still pending here.
            handler.post(new KickedFromGroupRunnable(this, groupId, groupName));
        }

        @Override
        public void onGroupDestroy(final String groupId, final String groupName) {
            // 群被解散
            handler.post(new GroupDissolvedRunnable(this, groupId, groupName));

        }
    }
    
    // -------- 内部类定义 end -----------
    
}
