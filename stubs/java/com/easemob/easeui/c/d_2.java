// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): obfuscated EaseNotifier:
// shows a notification for a new message, with texts and intent from the app's info provider.
package com.easemob.easeui.c;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.chat.EMMessage;

import java.util.HashSet;
import java.util.Set;

public class d_2 {
	/** Notification info provider. */
	public interface a_2 {
		String getDisplayedText(EMMessage message);

		String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

		String getTitle(EMMessage message);

		int getSmallIcon(EMMessage message);

		Intent getLaunchIntent(EMMessage message);
	}

	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL_ID = "chat_messages";
	private final Set<String> fromUsers = new HashSet<String>();
	private int messageCount;
	private Context context;
	private a_2 infoProvider;

	public void init(Context context) {
		this.context = context;
	}

	public void setNotificationInfoProvider(a_2 provider) {
		infoProvider = provider;
	}

	/** Notifies of a message unless the settings provider forbids it. */
	public synchronized void onNewMsg(EMMessage message) {
		com.easemob.easeui.b.a_2.c_2 settings = com.easemob.easeui.b.a_2.getInstance().getSettingsProvider();
		if (context == null || settings != null && !settings.isMsgNotifyAllowed(message)) {
			return;
		}
		messageCount++;
		fromUsers.add(message.getFrom());
		String title = infoProvider == null ? null : infoProvider.getTitle(message);
		String text = infoProvider == null ? null : infoProvider.getLatestText(message, fromUsers.size(), messageCount);
		String ticker = infoProvider == null ? null : infoProvider.getDisplayedText(message);
		int icon = infoProvider == null ? 0 : infoProvider.getSmallIcon(message);
		Intent intent = infoProvider == null ? null : infoProvider.getLaunchIntent(message);
		if (title == null) {
			title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		}
		if (text == null) {
			text = fromUsers.size() + "个联系人，发来了" + messageCount + "条消息";
		}
		if (intent == null) {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		int defaults = 0;
		if (settings == null || settings.isMsgSoundAllowed(message)) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (settings == null || settings.isMsgVibrateAllowed(message)) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		builder.setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon).setContentTitle(title)
				.setContentText(text).setTicker(ticker).setWhen(message.getMsgTime()).setAutoCancel(true)
				.setDefaults(defaults);
		if (intent != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		nm.notify(NOTIFY_ID, builder.build());
	}

	/** Clears the notification and its counts (when a chat screen shows). */
	public synchronized void reset() {
		fromUsers.clear();
		messageCount = 0;
		if (context != null) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
		}
	}
}
