// Stand-in for the umeng share SDK's CustomPlatform (not served by any registry): an extra entry on the share board.
// Field names k and b are the obfuscated ones the callers use.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners.OnSnsPlatformClickListener;

public class CustomPlatform {

	public final String keyword;
	/** The name shown on the board. */
	public String b;
	public int icon;
	public int mGrayIcon;
	/** What a tap on the entry runs. */
	public OnSnsPlatformClickListener k;
	public OnSnsPlatformClickListener mClickListener;

	public CustomPlatform(String showWord, int icon) {
		this(showWord, showWord, icon);
	}

	public CustomPlatform(String keyword, String showWord, int icon) {
		this.keyword = keyword;
		this.b = showWord;
		this.icon = icon;
	}
}
