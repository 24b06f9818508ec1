// Stand-in for the Smack XMPP library inside the Easemob SDK (not served under these names): a stanza.
package org.jivesoftware.smack.packet;

import java.util.concurrent.atomic.AtomicLong;

public class Packet {
	private static final AtomicLong ids = new AtomicLong();
	private final String packetID = "pkt" + ids.incrementAndGet();
	private XMPPError error;

	public String getPacketID() {
		return packetID;
	}

	public XMPPError getError() {
		return error;
	}
}
