// Stand-in for the Easemob chat SDK (not served by any registry): one conversation of the logged-in user,
// kept in memory. Messages before "loadedFrom" count as stored but not yet loaded (see loadMoreMsgFromDB).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat
	}

	private final String username;
	private final EMConversationType type;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int loadedFrom;

	EMConversation(String username, EMConversationType type) {
		this.username = username;
		this.type = type;
	}

	public String getUserName() {
		return username;
	}

	public EMConversationType getType() {
		return type;
	}

	public boolean isGroup() {
		return type == EMConversationType.GroupChat;
	}

	synchronized void addMessage(EMMessage msg) {
		messages.add(msg);
	}

	/** Keeps only the last n messages loaded, as after reading conversations at login. */
	synchronized void unloadAllBut(int n) {
		loadedFrom = Math.max(0, messages.size() - n);
	}

	synchronized void clear() {
		messages.clear();
		loadedFrom = 0;
	}

	/** The loaded messages, oldest first. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages.subList(loadedFrom, messages.size()));
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMMessage msg : messages) {
			if (msg.getMsgId().equals(msgId)) {
				return msg;
			}
		}
		return null;
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage msg : messages) {
			if (msg.unread) {
				count++;
			}
		}
		return count;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage msg : messages) {
			msg.unread = false;
		}
	}

	/** Loads up to pageSize messages older than startMsgId and returns them, oldest first. */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		int end = messages.indexOf(getMessage(startMsgId));
		if (end < 0) {
			end = loadedFrom;
		}
		int start = Math.max(0, end - pageSize);
		loadedFrom = Math.min(loadedFrom, start);
		return new ArrayList<EMMessage>(messages.subList(start, end));
	}

	public synchronized void removeMessage(String msgId) {
		int index = messages.indexOf(getMessage(msgId));
		if (index >= 0) {
			messages.remove(index);
			if (index < loadedFrom) {
				loadedFrom--;
			}
		}
	}
}
