// Stand-in for the Easemob chat SDK (not served by any registry): the (server-less) XMPP connection, there
// while the user is logged in.
package com.easemob.chat;

import com.easemob.exceptions.ChatException;

import org.jivesoftware.smack.ap;

class ConnectionManager {
	private static final ConnectionManager instance = new ConnectionManager();
	private final ap connection = new ap();

	static ConnectionManager getInstance() {
		return instance;
	}

	ap getConnection() throws ChatException {
		if (!EMChatManager.getInstance().isConnected()) {
			throw new ChatException("not connected");
		}
		return connection;
	}
}
