// Stand-in for the umeng share SDK's SharePlatform (not served by any registry): the extra platforms the SDK's own
// platform classes name.
package com.umeng.socialize.bean;

public enum SharePlatform {
	FACEBOOK, FLICKR, PINTEREST, POCKET;

	/** The platform named (in any case), or null. */
	public static SharePlatform convertToEmun(String name) {
		for (SharePlatform platform : values()) {
			if (platform.name().equalsIgnoreCase(name)) {
				return platform;
			}
		}
		return null;
	}

	public int getReqCode() {
		return 10090 + ordinal();
	}
}
