// Stand-in for the Easemob chat SDK (not served by any registry): ICE negotiation needs the native media
// library and a peer, which this build does not have, so creating a session fails and callers reject the call.
package com.easemob.media;

public class EIce {
	public static EIce newCallee(String config, String remoteSdp) {
		throw new IllegalStateException("no ICE/media engine in this build");
	}

	public String getLocalContent() {
		return null;
	}

	public void calleeNego(String remoteContent) {
	}

	public String waitforNegoResult() {
		return null;
	}
}
