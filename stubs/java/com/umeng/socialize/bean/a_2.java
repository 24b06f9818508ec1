// Stand-in for the umeng share SDK's board entry under the obfuscated name sso.EmailShareHandler uses (not served by any registry).
package com.umeng.socialize.bean;

public class a_2 extends CustomPlatform {

	public a_2(String keyword, String showWord, int icon) {
		super(keyword, showWord, icon);
	}
}
