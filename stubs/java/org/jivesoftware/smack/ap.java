// Stand-in for the Smack XMPP library inside the Easemob SDK (not served under these names): obfuscated
// XMPPConnection. There is no XMPP server in this build: nothing is sent and no packet comes in.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ap {
	private final List<PacketListener> listeners = new CopyOnWriteArrayList<PacketListener>();

	public void addPacketListener(PacketListener listener) {
		listeners.add(listener);
	}

	public void removePacketListener(PacketListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Drops the packet; Smack sends it.
	 */
	public void sendPacket(Packet packet) {
	}
}
