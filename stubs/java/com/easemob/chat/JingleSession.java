// Stand-in for the Easemob chat SDK (not served by any registry): a call session over Jingle.
package com.easemob.chat;

import org.jivesoftware.smack.ap;

class JingleSession extends com.c.a.h {
	static class Peer {
		Object peerConnection;
	}

	String localJid;
	String remoteJid;
	final Peer peer = new Peer();
	final ap connection;
	ConferenceManager.CallListener callType;
	String description;
	CallStateChangeListener callStateListener;

	JingleSession(String sessionId, ap connection) {
		this.sessionId = sessionId;
		this.connection = connection;
	}

	JingleSession setCallType(ConferenceManager.CallListener callType) {
		this.callType = callType;
		return this;
	}

	JingleSession setDescription(String description) {
		this.description = description;
		return this;
	}

	JingleSession setCallStateListener(CallStateChangeListener listener) {
		callStateListener = listener;
		return this;
	}

	/** Statistics of the media connection; there is none without the native engine. */
	String collectStatistic(Object peerConnection) {
		return "{\"connected\":" + (peerConnection != null) + "}";
	}
}
