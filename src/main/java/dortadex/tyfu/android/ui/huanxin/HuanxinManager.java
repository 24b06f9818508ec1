package dortadex.tyfu.android.ui.huanxin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.ui.huanxin.ui.UserChatActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

import com.easemob.ConnectionStateListener;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 环信管理：初始化、登录、联系人、消息分发和通知。
 * SDK events can arrive on any thread; the app's listeners are always called on the main thread.
 */
public class HuanxinManager implements EMEventListener, ConnectionStateListener
{
	/** Chat screens. The flag is true when the message belongs to the chat that is open now. */
	public interface ChatFragmentListener
	{
		void onNewMessage(EMMessage message, boolean inCurrentChat);

		void onNewCmdMessage(EMMessage message);
	}

	public interface NewMsgObserver extends ChatFragmentListener
	{
	}

	public interface UserInfoObserver
	{
		void onChangeUserInfo();
	}

	public interface ConnectionListener
	{
		void onConnected();

		void onDisconnected(String errorText);
	}

	/**
	 * These action strings must match the ones other clients send and expect. The group name
	 * action is sent below, and the avatar one is matched in onEvent.
	 */
	static final String ACTION_CHANGE_GROUP_NAME = "action.cmd.change.group.name";
	static final String ACTION_CHANGE_USER_AVATAR = "action.cmd.change.user.avatar";
	/** Task id of the contacts request; ContactsLoader only accepts this one. */
	private static final int TASK_CONTACTS = 242;

	private static HuanxinManager instance;

	Context appContext;
	final ContactsProvider contactsProvider;
	/**
	 * Cleared when another account logs in. isLogined() also needs a live connection.
	 */
	boolean isLoggedIn;
	/**
	 * Both set by loadAllConversations before its task is queued.
	 */
	boolean conversationsLoading;
	boolean groupsLoading;
	/**
	 * Copy-on-write lets listeners be added or removed from any thread, even during a notify loop.
	 * The loop sees a snapshot.
	 */
	final List<ChatFragmentListener> chatFragmentListeners = new CopyOnWriteArrayList<ChatFragmentListener>();
	private final List<UserInfoObserver> userInfoObservers = new CopyOnWriteArrayList<UserInfoObserver>();
	/**
	 * Anything posted here runs on the main thread, whatever thread the SDK calls from.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final DisplayImageOptions avatarOptions;
	private ConnectionListener connectionListener;
	/**
	 * Volatile, because it is written by the chat screen and read on the SDK's event thread.
	 */
	private volatile String currentChatToId;
	private boolean needLoadAllConversations = true;
	private boolean inited;

	private HuanxinManager()
	{
		// RGB_565 takes 2 bytes per pixel instead of 4, with no alpha. The same placeholder covers
		// loading, empty URI and failure.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_user_avatar)
				.showImageForEmptyUri(R.drawable.ic_user_avatar)
				.showImageOnFail(R.drawable.ic_user_avatar)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		contactsProvider = new ContactsProvider(avatarOptions);
	}

	public static synchronized HuanxinManager getInstance()
	{
		if (instance == null)
		{
			instance = new HuanxinManager();
		}
		return instance;
	}

	/**
	 * Sets up the EaseUI providers and the SDK listeners once, then logs in with the stored chat
	 * account when there is one.
	 */
	public synchronized void init(Context context)
	{
		// Later calls return at once. Synchronized, so the SDK listeners are registered only once.
		if (inited)
		{
			return;
		}
		// Only the application context is kept, so the singleton holds no activity.
		appContext = context.getApplicationContext();
		com.easemob.easeui.b.a_2 easeUI = com.easemob.easeui.b.a_2.getInstance();
		easeUI.init(appContext);
		easeUI.setSettingsProvider(new NotifyOptionsProvider(this));
		easeUI.setUserProfileProvider(contactsProvider);
		easeUI.getNotifier().setNotificationInfoProvider(new NotificationProvider(this));
		EMChatManager.getInstance().addConnectionListener(this);
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] {
				EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventNewCMDMessage });
		inited = true;

		String user = ConfigStore.getInstance().getStringKey(ConfigStore.USER_INFO_HXUSERNAME, "");
		String pwd = ConfigStore.getInstance().getStringKey(ConfigStore.USER_INFO_HXPASSWORD, "");
		// Logs in only when both stored values are present and no live login exists.
		if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pwd) && !isLogined())
		{
			login(user, pwd, null);
		}
	}

	public boolean isInited()
	{
		return inited;
	}

	public boolean isLogined()
	{
		return isLoggedIn && EMChatManager.getInstance().isConnected();
	}

	public void login(String user, String pwd, EMCallBack callback)
	{
		// Another account is a new login, not a repeat (LoginCallbackWrapper skips repeats).
		if (!user.equals(EMChatManager.getInstance().getCurrentUser()))
		{
			isLoggedIn = false;
		}
		// The callback may be null, as from init.
		EMChatManager.getInstance().login(user, pwd, new LoginCallbackWrapper(this, callback));
	}

	/** Runs after every successful login: refreshes the contacts shown as nicks and avatars. */
	void afterLogin()
	{
		requestContacts(new ContactsMapCallback(this));
	}

	void loadAllConversations()
	{
		conversationsLoading = true;
		groupsLoading = true;
		TaskExecutor2.getInstance().addTask(new ConversationLoadTask(this));
	}

	public boolean isNeedLoadAllConversations()
	{
		return needLoadAllConversations;
	}

	public void setNeedLoadAllConversations(boolean need)
	{
		needLoadAllConversations = need;
	}

	/** Never null: a contact, a stored contact or a placeholder named after the user. */
	public EaseUser getUser(String username)
	{
		return contactsProvider.getUser(username);
	}

	/** The logged-in chat user with the profile's nick and avatar; null when nobody is logged in. */
	public EaseUser getCurrenUser()
	{
		String username = EMChatManager.getInstance().getCurrentUser();
		if (TextUtils.isEmpty(username))
		{
			return null;
		}
		// A contacts entry wins. Otherwise a fresh user is built on every call and not cached.
		EaseUser user = contactsProvider.getContactsMap().get(username);
		if (user != null)
		{
			return user;
		}
		ConfigStore store = ConfigStore.getInstance();
		user = new EaseUser(username);
		String nick = store.getStringKey(ConfigStore.USER_INFO_HXNICKNAME, "");
		user.setNick(TextUtils.isEmpty(nick) ? username : nick);
		String photo = store.getStringKey(ConfigStore.USER_INFO_PHOTO_PATH, "");
		String baseUrl = store.getStringKey("dortadex_base_url", LoginActivity.defaultBaseUrl);
		// A relative photo path is made absolute: "upload/a.jpg" becomes the base URL +
		// "/upload/a.jpg". An empty path stays empty, and a path that already starts with the base
		// is kept.
		if (!TextUtils.isEmpty(photo) && !photo.startsWith(baseUrl))
		{
			photo = baseUrl + "/" + photo;
		}
		user.setAvatar(photo);
		return user;
	}

	/** Replaces the cached contacts and tells the user-info observers. */
	public void setContactsMap(Map<String, EaseUser> contacts)
	{
		// The map is replaced at once; observers are told later, on the main thread.
		contactsProvider.setContactsMap(contacts);
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				for (UserInfoObserver observer : userInfoObservers)
				{
					observer.onChangeUserInfo();
				}
			}
		});
	}

	/**
	 * Loads the contacts of the logged-in account from the app server
	 * (/hx/user.do?p=getVirsByUserid); ContactsLoader falls back to the stored ones.
	 */
	public void requestContacts(ContactsLoader.ContactsLoadListener listener)
	{
		// Empty when no account id is stored; the request is still sent.
		String userId = ConfigStore.getInstance().getStringKey("dortadex_account_id", "");
		RequestManager.getInstance().getHuanXinContacts(new ContactsLoader(listener), TASK_CONTACTS, userId);
	}

	public DisplayImageOptions getDisplayUserAvatarOptions()
	{
		return avatarOptions;
	}

	public void setCurrentChatToId(String chatToId)
	{
		// With null, no chat counts as open, so every message is notified.
		currentChatToId = chatToId;
	}

	/** The support account opens ChatActivity; anyone else the user or group chat. */
	public Intent createNotificationIntent(Context context, EMMessage message)
	{
		// Group chats are keyed by the group id (getTo), single chats by the sender. The chatType
		// extra is 2 for a group and 1 for a single chat.
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		if (!group && getSupportName().equals(message.getFrom()))
		{
			// NEW_TASK, because the context here need not be an activity.
			return new Intent(context, ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Intent intent = new Intent(context, UserChatActivity.class);
		intent.putExtra("userId", group ? message.getTo() : message.getFrom());
		intent.putExtra("chatType", group ? 2 : 1);
		return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	private String getSupportName()
	{
		String name = ConfigStore.getInstance().getStringKey(ConfigStore.HUANXIN_IM_NAME, "");
		return TextUtils.isEmpty(name) ? ChatActivity.DEFAULT_USERNAME : name;
	}

	/** Tells every chat listener about a command message; null only asks them to refresh. */
	public void notifyGetNewCmdMessage(EMMessage message)
	{
		handler.post(new NewCmdMessageNotifier(this, message));
	}

	/** Tells the group's members that it has a new name. */
	public void sendGroupNameChangedCmdMsg(String groupId, String newName)
	{
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.setTo(groupId);
		message.addBody(new CmdMessageBody(ACTION_CHANGE_GROUP_NAME));
		message.setAttribute("newGroupName", newName);
		EMChatManager.getInstance().sendMessage(message, new GroupNameChangeCallback(this));
	}

	public void addNewMsgObserver(ChatFragmentListener listener)
	{
		// The contains check keeps a listener from being registered, and notified, twice.
		if (!chatFragmentListeners.contains(listener))
		{
			chatFragmentListeners.add(listener);
		}
	}

	public void removeNewMsgObserver(ChatFragmentListener listener)
	{
		chatFragmentListeners.remove(listener);
	}

	public void addUserInfoObserver(UserInfoObserver observer)
	{
		if (!userInfoObservers.contains(observer))
		{
			userInfoObservers.add(observer);
		}
	}

	public void removeUserInfoObserver(UserInfoObserver observer)
	{
		userInfoObservers.remove(observer);
	}

	public void setConnectionListener(ConnectionListener listener)
	{
		connectionListener = listener;
	}

	// ------- SDK callbacks ---------

	@Override
	public void onEvent(EMNotifierEvent event)
	{
		EMMessage message = event.getData();
		if (event.getEvent() == EMNotifierEvent.Event.EventNewCMDMessage)
		{
			// A CMD event is expected to carry a CmdMessageBody; another body type would fail this
			// cast.
			String action = ((CmdMessageBody) message.getBody()).action;
			if (ACTION_CHANGE_USER_AVATAR.equals(action))
			{
				// A contact has a new avatar: reload the contacts, which tells the observers.
				requestContacts(new ContactsMapCallback(this));
			}
			// Every command message, the avatar one included, is still passed on to the chat
			// listeners.
			handler.post(new NewCmdMessageNotifier(this, message));
			return;
		}
		String chatId = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
		// With currentChatToId null, the result is always false.
		boolean inCurrentChat = chatId != null && chatId.equals(currentChatToId);
		if (!inCurrentChat)
		{
			// Only chats that are not open raise a notification. The listeners are told in both
			// cases.
			com.easemob.easeui.b.a_2.getInstance().getNotifier().onNewMsg(message);
		}
		handler.post(new NewMessageNotifier(this, message, inCurrentChat));
	}

	@Override
	public void onConnected()
	{
		// The field is read once, so a listener replaced or cleared in between can't cause a null
		// call. The one read is the one called.
		final ConnectionListener listener = connectionListener;
		if (listener != null)
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					listener.onConnected();
				}
			});
		}
	}

	@Override
	public void onDisconnected(int error)
	{
		final ConnectionListener listener = connectionListener;
		if (listener != null)
		{
			// The text is chosen at disconnect time. With no network it asks the user to check the
			// settings; otherwise the server is unreachable. Before init, appContext is null and
			// the server text is used.
			final String text = appContext != null && !AppUtils.checkNetState(appContext) ? "当前网络不可用，请检查网络设置"
					: "连接不到聊天服务器";
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					listener.onDisconnected(text);
				}
			});
		}
	}
}
