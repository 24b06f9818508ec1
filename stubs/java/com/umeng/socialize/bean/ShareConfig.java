// Stand-in for the umeng share SDK's ShareConfig (not served by any registry): SocializeConfig under another SDK build's name.
package com.umeng.socialize.bean;

public class ShareConfig extends SocializeConfig {

	public static synchronized SharePlatform getSelectedPlatfrom() {
		return selectedPlatform instanceof SharePlatform ? (SharePlatform) selectedPlatform : null;
	}
}
