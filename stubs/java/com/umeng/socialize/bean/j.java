// Stand-in for the umeng share SDK's share type under the obfuscated name sso.EmailShareHandler uses (not served by any registry).
package com.umeng.socialize.bean;

public enum j {
	NORMAL, SHAKE
}
