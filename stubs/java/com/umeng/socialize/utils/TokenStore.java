// Stand-in for the umeng share SDK's TokenStore (not served by any registry): platform tokens kept in the app's
// preferences (file "umeng_socialize_tokens").
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SharePlatform;

public class TokenStore {

	public static void saveAccessToken(Context context, SharePlatform platform, String token, String expires) {
		prefs(context).edit().putString(platform + "_token", token).putString(platform + "_expires", expires).apply();
	}

	public static void setUsid(Context context, SharePlatform platform, String usid) {
		prefs(context).edit().putString(platform + "_usid", usid).apply();
	}

	/** {token, expiry} as saved, or an empty array when none is saved. */
	public static String[] getAccessToken(Context context, SharePlatform platform) {
		SharedPreferences prefs = prefs(context);
		String token = prefs.getString(platform + "_token", null);
		return token == null ? new String[0] : new String[] { token, prefs.getString(platform + "_expires", null) };
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_socialize_tokens", Context.MODE_PRIVATE);
	}
}
