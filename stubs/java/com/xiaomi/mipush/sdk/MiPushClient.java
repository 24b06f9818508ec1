// Stand-in for the Xiaomi push SDK's MiPushClient (not served by any registry): the registration id and aliases live in
// this device's preferences, and each command's result goes to the app's PushMessageReceiver as a broadcast.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {

	public static final String COMMAND_REGISTER = "register";
	public static final String COMMAND_SET_ALIAS = "set-alias";

	private static final String PREFS = "mipush";
	private static final String KEY_APP_ID = "app_id";
	private static final String KEY_REG_ID = "reg_id";
	private static final String KEY_ALIASES = "aliases";

	/**
	 * No Xiaomi server is contacted: the id is a random local UUID, kept until the app id changes,
	 * and appKey is ignored.
	 */
	public static void registerPush(Context context, String appId, String appKey) {
		SharedPreferences prefs = prefs(context);
		String regId = prefs.getString(KEY_REG_ID, null);
		if (regId == null || !TextUtils.equals(appId, prefs.getString(KEY_APP_ID, null))) {
			regId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_APP_ID, appId).putString(KEY_REG_ID, regId).remove(KEY_ALIASES).apply();
		}
		deliver(context, new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0, null));
	}

	public static void unregisterPush(Context context) {
		prefs(context).edit().remove(KEY_REG_ID).remove(KEY_ALIASES).apply();
	}

	/**
	 * The category argument is ignored, and the result code, 0 or 1, is decided from local state
	 * only.
	 */
	public static void setAlias(Context context, String alias, String category) {
		SharedPreferences prefs = prefs(context);
		String reason = null;
		if (prefs.getString(KEY_REG_ID, null) == null) {
			reason = "not registered";
		} else if (TextUtils.isEmpty(alias)) {
			reason = "empty alias";
		} else {
			Set<String> aliases = new HashSet<String>(prefs.getStringSet(KEY_ALIASES, new HashSet<String>()));
			aliases.add(alias);
			prefs.edit().putStringSet(KEY_ALIASES, aliases).apply();
		}
		deliver(context, new MiPushCommandMessage(COMMAND_SET_ALIAS, Collections.singletonList(alias),
				reason == null ? 0 : 1, reason));
	}

	private static void deliver(Context context, MiPushCommandMessage command) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, command);
		context.sendBroadcast(intent);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
