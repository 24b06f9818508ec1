// Stand-in for the obfuscated Jingle library inside the Easemob SDK (not served): a Jingle IQ.
package net.a.a.a.a.a.a.a.a;

import org.jivesoftware.smack.packet.Packet;

import java.util.List;

public class k extends Packet {
	final j action;
	final String sid;
	final String initiator;
	final String responder;
	String sdpJson;
	List<e_2> contentList;
	s reason;
	private String statistic;

	k(j action, String sid, String initiator, String responder) {
		this.action = action;
		this.sid = sid;
		this.initiator = initiator;
		this.responder = responder;
	}

	public j getAction() {
		return action;
	}

	public String getSdpJsonString() {
		return sdpJson;
	}

	public List<e_2> getContentList() {
		return contentList;
	}

	public void setStatistic(String statistic) {
		this.statistic = statistic;
	}
}
