// Stand-in for the umeng share SDK's SnsPlatform (not served by any registry): a board entry as the Flickr platform builds it.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners.OnSnsPlatformClickListener;

public class SnsPlatform extends CustomPlatform {

	public int grayIcon;
	public OnSnsPlatformClickListener clickListener;

	public SnsPlatform(String keyword, String showWord, int icon) {
		super(keyword, showWord, icon);
	}
}
