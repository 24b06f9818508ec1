// Stand-in for the umeng share SDK's platform enum under the obfuscated name sso.EmailShareHandler uses (not served by any registry).
package com.umeng.socialize.bean;

public enum h {
	EMAIL;

	/** The same platform as SHARE_MEDIA names it. */
	public SHARE_MEDIA toShareMedia() {
		return SHARE_MEDIA.valueOf(name());
	}

	public int getReqCode() {
		return toShareMedia().ordinal() + 5650;
	}
}
