package com.easemob.chat;

/**
 * Plain holder pairing a username with an unread count and a message; setters store values
 * unchecked, and getters return null or zero until set.
 */
public class UnreadMessageInfo {
	private EMMessage message;
	private long count;
	private String username;

	public long getCount() {
		return count;
	}

	public EMMessage getMessage() {
		return message;
	}

	public String getUsername() {
		return username;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public void setMessage(EMMessage message) {
		this.message = message;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
