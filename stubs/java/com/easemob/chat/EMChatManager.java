// Stand-in for the Easemob chat SDK (not served by any registry). The chat service is a server this build
// cannot reach, so this manager is the server too: users, their conversations and messages live in memory on
// this device. A sent message is stored in the sender's conversation and delivered to the receivers'
// conversations (read when they log in here), a command message waits for each receiver's next login here;
// importMessage receives a message for the logged-in user and
// tells the event listeners.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.ConnectionStateListener;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	public static final int ERROR_INVALID_PASSWORD = -1005;
	public static final int ERROR_SEND = -2;

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, Hashtable<String, EMConversation>> conversationsByUser = new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<String, List<EMMessage>> pendingCommands = new HashMap<String, List<EMMessage>>();
	private final List<ConnectionStateListener> connectionListeners = new CopyOnWriteArrayList<ConnectionStateListener>();
	private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventFilters = new HashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private volatile String currentUser;
	private volatile boolean connected;

	EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Logs in; the first login of a user name sets its password. Connection listeners hear onConnected. */
	public void login(String username, String password, EMCallBack callback) {
		String error = null;
		List<EMMessage> commands = null;
		synchronized (this) {
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				error = "user name or password is empty";
			} else if (passwords.containsKey(username) && !passwords.get(username).equals(password)) {
				error = "invalid password";
			} else {
				passwords.put(username, password);
				currentUser = username;
				connected = true;
				commands = pendingCommands.remove(username);
			}
		}
		if (error == null) {
			for (ConnectionStateListener l : connectionListeners) {
				l.onConnected();
			}
		}
		if (callback != null && error == null) {
			callback.onSuccess();
		} else if (callback != null) {
			callback.onError(ERROR_INVALID_PASSWORD, error);
		}
		for (EMMessage command : commands == null ? new ArrayList<EMMessage>() : commands) {
			importMessage(command);
		}
	}

	public synchronized void logout() {
		connected = false;
		currentUser = null;
	}

	public boolean isConnected() {
		return connected;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void addConnectionListener(ConnectionStateListener listener) {
		connectionListeners.add(listener);
	}

	public void registerEventListener(EMEventListener listener) {
		eventListeners.add(listener);
	}

	/** Registers a listener that hears only the given events. */
	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventFilters.put(listener, Arrays.asList(events));
		eventListeners.add(listener);
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventFilters.remove(listener);
		eventListeners.remove(listener);
	}

	/** The logged-in user's conversations by peer name or group id. */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return conversationsOf(currentUser);
	}

	/** Marks all but the last 20 messages of each conversation as not loaded, as the SDK reads them at login. */
	public synchronized void loadAllConversations() {
		for (EMConversation conversation : getAllConversations().values()) {
			conversation.unloadAllBut(20);
		}
	}

	public EMConversation getConversation(String username) {
		boolean group = EMGroupManager.getInstance().findGroup(username) != null;
		return getConversationByType(username,
				group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
	}

	public synchronized EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
		return conversationOf(currentUser, username, type);
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : getAllConversations().values()) {
			EMMessage msg = conversation.getMessage(msgId);
			if (msg != null) {
				return msg;
			}
		}
		return null;
	}

	public synchronized boolean clearConversation(String username) {
		EMConversation conversation = getAllConversations().get(username);
		if (conversation == null) {
			return false;
		}
		conversation.clear();
		return true;
	}

	public synchronized boolean deleteConversation(String username) {
		return getAllConversations().remove(username) != null;
	}

	/** Tells the sender of a received message that it was read: both copies become acked. */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		if (!connected) {
			throw new EaseMobException("not logged in");
		}
		synchronized (this) {
			EMMessage msg = getMessage(msgId);
			if (msg != null) {
				msg.i = true;
			}
			EMConversation senderSide = conversationsOf(from).get(currentUser);
			EMMessage sent = senderSide == null ? null : senderSide.getMessage(msgId);
			if (sent != null) {
				sent.i = true;
			}
		}
	}

	/**
	 * Sends: the message is stored in the sender's conversation (command messages are not stored), then
	 * delivered to the peer, or to every other member of the group, unless they block the group (a command
	 * message at the receiver's next login).
	 */
	public void sendMessage(EMMessage msg, EMCallBack callback) {
		String error;
		synchronized (this) {
			if (msg.getFrom() == null) {
				msg.setFrom(currentUser);
			}
			if (msg.getType() != EMMessage.Type.CMD) {
				conversationFor(currentUser, msg).addMessage(msg);
			}
			msg.setStatus(EMMessage.Status.INPROGRESS);
			error = deliver(msg);
			msg.setStatus(error == null ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
			if (error != null) {
				msg.setErrorCode(ERROR_SEND);
			}
		}
		for (EMCallBack cb : new EMCallBack[] { callback, msg.getMessageStatusCallback() }) {
			if (cb == null) {
				continue;
			}
			if (error == null) {
				cb.onSuccess();
			} else {
				cb.onError(ERROR_SEND, error);
			}
		}
	}

	private String deliver(EMMessage msg) {
		if (!connected) {
			return "not logged in";
		}
		MessageBody body = msg.getBody();
		if (body instanceof ImageMessageBody && !new File(((ImageMessageBody) body).getLocalUrl()).exists()) {
			return "file not found: " + ((ImageMessageBody) body).getLocalUrl();
		}
		List<String> receivers = new ArrayList<String>();
		if (msg.getChatType() == EMMessage.ChatType.GroupChat) {
			EMGroup group = EMGroupManager.getInstance().findGroup(msg.getTo());
			if (group == null || !group.getMembers().contains(currentUser)) {
				return "not a member of group " + msg.getTo();
			}
			for (String member : group.getMembers()) {
				if (!member.equals(currentUser) && !group.isBlockedBy(member)) {
					receivers.add(member);
				}
			}
		} else if (!currentUser.equals(msg.getTo())) {
			receivers.add(msg.getTo());
		}
		for (String receiver : receivers) {
			EMMessage copy = msg.copyReceived();
			if (msg.getType() != EMMessage.Type.CMD) {
				conversationFor(receiver, copy).addMessage(copy);
			} else {
				pendingCommands.computeIfAbsent(receiver, k -> new ArrayList<EMMessage>()).add(copy);
			}
		}
		return null;
	}

	/**
	 * Receives a message for the logged-in user (the way messages arrive from other clients): it is stored,
	 * unless it is a command, and the event listeners are told.
	 */
	public void importMessage(EMMessage msg) {
		boolean cmd = msg.getType() == EMMessage.Type.CMD;
		synchronized (this) {
			if (!cmd) {
				conversationFor(currentUser, msg).addMessage(msg);
			}
		}
		EMNotifierEvent event = new EMNotifierEvent(
				cmd ? EMNotifierEvent.Event.EventNewCMDMessage : EMNotifierEvent.Event.EventNewMessage, msg);
		for (EMEventListener l : eventListeners) {
			List<EMNotifierEvent.Event> heard = eventFilters.get(l);
			if (heard == null || heard.contains(event.getEvent())) {
				l.onEvent(event);
			}
		}
	}

	private Hashtable<String, EMConversation> conversationsOf(String user) {
		Hashtable<String, EMConversation> conversations = conversationsByUser.get(user);
		if (conversations == null) {
			conversations = new Hashtable<String, EMConversation>();
			conversationsByUser.put(user, conversations);
		}
		return conversations;
	}

	private EMConversation conversationOf(String user, String name, EMConversation.EMConversationType type) {
		Hashtable<String, EMConversation> conversations = conversationsOf(user);
		EMConversation conversation = conversations.get(name);
		if (conversation == null) {
			conversation = new EMConversation(name, type);
			conversations.put(name, conversation);
		}
		return conversation;
	}

	private EMConversation conversationFor(String user, EMMessage msg) {
		return conversationOf(user, msg.conversationName(),
				msg.getChatType() == EMMessage.ChatType.GroupChat ? EMConversation.EMConversationType.GroupChat
						: EMConversation.EMConversationType.Chat);
	}
}
