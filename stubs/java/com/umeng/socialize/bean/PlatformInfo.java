// Stand-in for the umeng share SDK's PlatformInfo (not served by any registry): a board entry as the Pinterest and
// Pocket platforms build it.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners.OnSnsPlatformClickListener;

public class PlatformInfo extends CustomPlatform {

	public int grayIcon;
	public OnSnsPlatformClickListener clickListener;

	public PlatformInfo(String keyword, String showWord, int icon) {
		super(keyword, showWord, icon);
	}
}
