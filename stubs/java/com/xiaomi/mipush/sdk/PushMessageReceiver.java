// Stand-in for the Xiaomi push SDK's PushMessageReceiver (not served by any registry): the app's subclass is declared in
// the manifest for the action com.xiaomi.mipush.RECEIVE_MESSAGE; this base hands each broadcast to the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	/** Extra holding a MiPushMessage (a pushed message) or a MiPushCommandMessage (a command result). */
	public static final String EXTRA_MESSAGE = "mipush_payload";

	@Override
	public final void onReceive(Context context, Intent intent) {
		Object payload = intent.getSerializableExtra(EXTRA_MESSAGE);
		if (payload instanceof MiPushMessage) {
			onReceiveMessage(context, (MiPushMessage) payload);
		} else if (payload instanceof MiPushCommandMessage) {
			MiPushCommandMessage command = (MiPushCommandMessage) payload;
			onCommandResult(context, command);
			if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
				onReceiveRegisterResult(context, command);
			}
		}
	}

	public void onReceiveMessage(Context context, MiPushMessage message) {
	}

	public void onCommandResult(Context context, MiPushCommandMessage command) {
	}

	public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {
	}
}
