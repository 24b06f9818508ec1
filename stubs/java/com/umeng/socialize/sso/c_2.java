// Stand-in for the umeng share SDK's board click listener under the obfuscated name sso.EmailShareHandler uses (not served by any registry).
package com.umeng.socialize.sso;

class c_2 extends SsoPlatformClickListener {

	c_2(a_2 handler) {
		super(handler);
	}
}
