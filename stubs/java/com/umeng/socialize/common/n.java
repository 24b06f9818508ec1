// Stand-in for the umeng share SDK's constants class under its obfuscated name (not served by any registry): u is the app key.
package com.umeng.socialize.common;

public class n {

	public static String u;
}
