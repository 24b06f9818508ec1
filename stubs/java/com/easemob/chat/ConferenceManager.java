// Stand-in for the Easemob chat SDK (not served by any registry): audio/video calls. Calls need the chat
// server and the native media engine, neither of which this build has: an outgoing call ends at once with a
// transport error, an incoming one cannot arrive.
package com.easemob.chat;

import com.easemob.exceptions.ChatException;

import org.jivesoftware.smack.PacketListener;

class ConferenceManager {
	static final String TAG = "ConferenceManager";

	/** The kind of call. */
	enum CallListener {
		video, audio
	}

	private static final ConferenceManager instance = new ConferenceManager();
	CallListener callType = CallListener.audio;
	CallStateChangeListener callListener;
	CallRequest activeCall;
	Thread callThread;
	PacketListener packetListener;

	static ConferenceManager getInstance() {
		return instance;
	}

	String getCallConfig(CallListener type, boolean caller, String relayServer, String relayToken) {
		return "{\"type\":\"" + type + "\",\"caller\":" + caller + ",\"relay\":"
				+ (relayServer == null ? "null" : "\"" + relayServer + "\"") + "}";
	}

	void createSession(String peerId, CallListener type) {
		callType = type;
		if (callListener != null) {
			callListener.onCallStateChanged(CallStateChangeListener.CallState.DISCONNNECTED,
					CallStateChangeListener.CallErrorType.ERROR_TRANSPORT);
		}
	}

	void removeP2PConference(String conferenceId) {
		if (activeCall != null && conferenceId != null && conferenceId.equals(activeCall.sessionId)) {
			activeCall = null;
		}
	}

	void registerPacketListener() throws ChatException {
		packetListener = new PacketErrorHandler(new PacketSessionHandler());
		ConnectionManager.getInstance().getConnection().addPacketListener(packetListener);
	}
}
