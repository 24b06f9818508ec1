// Stand-in for the Smack XMPP library inside the Easemob SDK (not served under these names).
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

public interface PacketListener {
	void processPacket(Packet packet);
}
