// Stand-in for the Smack XMPP library inside the Easemob SDK (not served under these names): an error reply.
package org.jivesoftware.smack.packet;

public class XMPPError {
	private final int code;

	public XMPPError(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
