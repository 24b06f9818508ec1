/*
 * Reacts to connection events by swapping the manager's packet listener: on connect, the old
 * listener is detached from the current connection and a new one is registered; disconnect does
 * nothing.
 */
package com.easemob.chat;

import org.jivesoftware.smack.ap;

import com.easemob.ConnectionStateListener;
import com.easemob.exceptions.ChatException;
import com.easemob.util.EMLog;

class ConnectionListener implements ConnectionStateListener {
	final ConferenceManager manager;

	ConnectionListener(ConferenceManager conferenceManager) {
		this.manager = conferenceManager;
	}

	@Override
	public void onConnected() {
		try {
		    ap xmppConnection = ConnectionManager.getInstance().getConnection();
			if (xmppConnection != null && manager.packetListener != null) {
				xmppConnection.removePacketListener(manager.packetListener);
			}
			manager.packetListener = null;
			manager.registerPacketListener();
		} catch (ChatException e) {
			e.printStackTrace();
			EMLog.w(ConferenceManager.TAG, e.getMessage());
		}

	}

	@Override
	public void onDisconnected(int error) {
	}

}
