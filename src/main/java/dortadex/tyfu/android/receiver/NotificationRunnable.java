/*
 * Carries one MiPush message to a Handler callback. run passes only the message's content string,
 * with the context captured at receive time, to the receiver's showNotification.
 */
package dortadex.tyfu.android.receiver;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushMessage;

class NotificationRunnable implements Runnable {
	final XMPushMessageReceiver receiver;
	private final Context context;
	private final MiPushMessage pushMessage;

	NotificationRunnable(XMPushMessageReceiver receiver, Context context,
			MiPushMessage pushMessage) {
		this.receiver = receiver;
		this.context = context;
		this.pushMessage = pushMessage;
	}

	@Override
	public void run() {
		receiver.showNotification(context, pushMessage.getContent());
	}
}
