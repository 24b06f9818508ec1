// Stand-in for the umeng share SDK's entity under the obfuscated name sso.EmailShareHandler uses (not served by any
// registry): SocializeEntity with c (the descriptor), the share type and the shake message (text a, media).
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class n extends SocializeEntity {

	public final String c;
	private j shareType = j.NORMAL;
	private final Msg shareMsg = new Msg();

	public n(String descriptor) {
		super(descriptor);
		this.c = descriptor;
	}

	public UMediaObject getMedia(h platform) {
		return getMedia(platform.toShareMedia());
	}

	public j getShareType() {
		return shareType;
	}

	public void setShareType(j shareType) {
		this.shareType = shareType;
	}

	public Msg getShareMsg() {
		return shareMsg;
	}

	public static class Msg {
		public String a;
		public UMediaObject media;

		public UMediaObject getMedia() {
			return media;
		}
	}
}
