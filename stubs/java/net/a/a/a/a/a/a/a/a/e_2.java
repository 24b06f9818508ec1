// Stand-in for the obfuscated Jingle library inside the Easemob SDK (not served): one content (SDP part).
package net.a.a.a.a.a.a.a.a;

public class e_2 {
	public final String sdp;

	public e_2(String sdp) {
		this.sdp = sdp;
	}
}
