// Stand-in for the obfuscated Jingle library inside the Easemob SDK (not served): builds Jingle IQs.
package net.a.a.a.a.a.a.a.a;

import java.util.List;

public class m {
	public static k createSessionAccept(String sid, String initiator, String responder, String sdpJson) {
		k iq = new k(j.SESSION_ACCEPT, sid, initiator, responder);
		iq.sdpJson = sdpJson;
		return iq;
	}

	public static k createSessionAccept(String sid, String initiator, String responder, List<e_2> contents) {
		k iq = new k(j.SESSION_ACCEPT, sid, initiator, responder);
		iq.contentList = contents;
		return iq;
	}

	public static k createCancel(String sid, String initiator, String responder) {
		return new k(j.CANCEL, sid, initiator, responder);
	}

	public static k createSessionTerminate(String from, String to, String sid, s reason, String text) {
		k iq = new k(j.SESSION_TERMINATE, sid, from, to);
		iq.reason = reason;
		return iq;
	}
}
