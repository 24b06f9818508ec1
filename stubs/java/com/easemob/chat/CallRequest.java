// Stand-in for the Easemob chat SDK (not served by any registry): an incoming call. Answering runs
// CallAcceptTask; without the native ICE engine that fails and the call is cancelled.
package com.easemob.chat;

import com.easemob.media.EIce;

import net.a.a.a.a.a.a.a.a.e_2;
import net.a.a.a.a.a.a.a.a.k;
import net.a.a.a.a.a.a.a.a.m;
import net.a.a.a.a.a.a.a.a.s;

import org.jivesoftware.smack.ap;

import java.util.ArrayList;
import java.util.List;

class CallRequest extends JingleSession {
	static final String TAG = "CallRequest";

	/** Splits SDP text into contents, one per media section ("m=" line). */
	static class SdpHelper {
		List<e_2> toContentList(String sdp) {
			List<e_2> list = new ArrayList<e_2>();
			for (String part : sdp.split("(?=\nm=)")) {
				list.add(new e_2(part));
			}
			return list;
		}
	}

	final SdpHelper helper = new SdpHelper();
	final k content;
	final String initiator;
	final String responder;
	String sdpJson;
	List<e_2> contentList;
	String iceConfig;
	EIce ice;
	com.c.a.a_2.a_3 negoState = com.c.a.a_2.a_3.PENDING;
	private CallStateChangeListener.CallState callState = CallStateChangeListener.CallState.CONNECTING;

	CallRequest(String sessionId, ap connection, k offer, String initiator, String responder) {
		super(sessionId, connection);
		this.content = offer;
		this.initiator = initiator;
		this.responder = responder;
		localJid = responder;
		remoteJid = initiator;
	}

	String buildSdp(List<e_2> contents) {
		StringBuilder sdp = new StringBuilder();
		for (e_2 c : contents) {
			sdp.append(c.sdp);
		}
		return sdp.toString();
	}

	void applyCallConfig(String config) {
		iceConfig = config;
	}

	String createStatistic(int errorCode) {
		return "{\"error\":" + errorCode + "}";
	}

	void answerCall() {
		new CallAcceptTask(this, callType == ConferenceManager.CallListener.video).run();
	}

	void rejectCall() {
		connection.sendPacket(m.createCancel(sessionId, initiator, responder));
		terminate(s.DECLINE);
		updateState(CallStateChangeListener.CallState.DISCONNNECTED, CallStateChangeListener.CallErrorType.ERROR_NONE);
	}

	void connect() {
		updateState(CallStateChangeListener.CallState.CONNECTED, CallStateChangeListener.CallErrorType.ERROR_NONE);
	}

	void onNegotiated(String content) {
		negoState = com.c.a.a_2.a_3.ACTIVE;
		updateState(CallStateChangeListener.CallState.ACCEPTED, CallStateChangeListener.CallErrorType.ERROR_NONE);
	}

	void terminate(s reason) {
		new SessionTerminateTask(this, reason).run();
	}

	void updateState(CallStateChangeListener.CallState state, CallStateChangeListener.CallErrorType error) {
		callState = state;
		if (callStateListener != null) {
			callStateListener.onCallStateChanged(state, error);
		}
	}

	CallStateChangeListener.CallState getCallState() {
		return callState;
	}

	/** "outgoing" when this side started the call, else "incoming". */
	String getCallDirection() {
		return initiator.equals(localJid) ? "outgoing" : "incoming";
	}

	void handleTimeout() {
		terminate(s.TIMEOUT);
		updateState(CallStateChangeListener.CallState.DISCONNNECTED, CallStateChangeListener.CallErrorType.ERROR_NORESPONSE);
	}

	void endCall() {
		terminate(s.SUCCESS);
		updateState(CallStateChangeListener.CallState.DISCONNNECTED, CallStateChangeListener.CallErrorType.ERROR_NONE);
	}
}
