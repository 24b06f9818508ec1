// Stand-in for the Easemob chat SDK (not served by any registry): builds the session of a call peer.
package com.easemob.chat;

import org.jivesoftware.smack.ap;

class PeerBuilder {
	private final String sessionId;
	private final ap connection;

	PeerBuilder(BaseJingleManager manager, String sessionId, ap connection) {
		this.sessionId = sessionId;
		this.connection = connection;
	}

	JingleSession buildPeer(String remoteJid) {
		JingleSession session = new JingleSession(sessionId, connection);
		session.localJid = EMChatManager.getInstance().getCurrentUser();
		session.remoteJid = remoteJid;
		return session;
	}
}
