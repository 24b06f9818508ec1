package dortadex.tyfu.android.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * 功能：推送通知的构造（代替已移除的 Notification.setLatestEventInfo）：按 template 的图标、时间、
 * 提示方式（defaults、sound）和 flags，加上标题、内容和点击意图，用 Notification.Builder 生成。
 */
public class NotificationFactory {

	private static final String CHANNEL_ID = "push_message";

	@SuppressWarnings("deprecation")
	public static Notification build(Context context, Notification template, CharSequence title, CharSequence text, PendingIntent contentIntent) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(template.icon).setWhen(template.when).setDefaults(template.defaults).setContentTitle(title)
				.setContentText(text).setContentIntent(contentIntent);
		if (template.sound != null) {
			builder.setSound(template.sound);
		}
		Notification notification = builder.build();
		notification.flags |= template.flags;
		return notification;
	}
}
