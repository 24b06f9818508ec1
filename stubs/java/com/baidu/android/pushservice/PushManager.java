// Stand-in for the Baidu push SDK's PushManager (not served by any registry): the tags this device follows are kept in
// its preferences (file "baidu_push", string set "tags"); stopWork marks the push service stopped ("working" = false).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushManager {

	private static final String PREFS = "baidu_push";
	private static final String KEY_TAGS = "tags";
	private static final String KEY_WORKING = "working";

	/**
	 * Kept locally only; Baidu's SDK sends tags to its server and answers via onSetTags.
	 */
	public static void setTags(Context context, List<String> tags) {
		Set<String> kept = tags(context);
		kept.addAll(tags);
		prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
	}

	public static void delTags(Context context, List<String> tags) {
		Set<String> kept = tags(context);
		kept.removeAll(tags);
		prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
	}

	public static void stopWork(Context context) {
		prefs(context).edit().putBoolean(KEY_WORKING, false).apply();
	}

	private static Set<String> tags(Context context) {
		return new HashSet<String>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
