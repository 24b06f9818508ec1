// Stand-in for the umeng share SDK's Logger (not served by any registry): Android's log.
package com.umeng.socialize.utils;

public class Logger {

	public static void d(String tag, String message) {
		android.util.Log.d(tag, message);
	}

	public static void w(String tag, String message) {
		android.util.Log.w(tag, message);
	}

	public static void e(String tag, String message) {
		android.util.Log.e(tag, message);
	}
}
