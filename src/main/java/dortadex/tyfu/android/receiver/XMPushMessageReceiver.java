/*
 * Receives MiPush callbacks. Command results are logged, and on successful registration the
 * registration id is stored and an alias equal to the stored device id is requested.
 * onReceiveRegisterResult also registers again after a failure. Pushed messages are posted to a
 * Handler and handed to showNotification, which parses the JSON payload, builds an intent for
 * ReceiveInformationService by message code, and records a notice state in ArticleDao. It then
 * posts the notification keyed by artid.
 */
package dortadex.tyfu.android.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.NotificationFactory;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.ResponseMessage;
import dortadex.tyfu.android.service.PushInfoManager;
import dortadex.tyfu.android.services.ReceiveInformationService;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 小米推送消息广播类
 * 
 * @Title: XMPushMessageReceiver.java
 * 
 * @Package dortadex.tyfu.android.receiver
 */
public class XMPushMessageReceiver extends PushMessageReceiver {
	public final String TAG = "XMPush";
	private Context context;
	private Handler handler;

	/**
	 * The no-argument constructor binds this handler to the Looper of the thread that constructs
	 * the receiver, so posted notifications run there after onReceiveMessage returns.
	 */
	private Handler mainHandler = new Handler();

	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		String log = "onReceiveMessage is called. " + message.toString();
		Log.v(TAG, log);
		mainHandler.post(new NotificationRunnable(this, context, message));
	}

	/**
	 * A result code of 0 counts as success and formats the localized text with the command
	 * arguments. Any other code formats it with the reason, and unmatched command names log the
	 * reason alone. Only the register branch does more than log.
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage command) {
		this.context = context;
		String cmd = command.getCommand();
		List<String> arguments = command.getCommandArguments();
		// Each argument is null when the list is null or too short.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0)
				: null);
		String cmdArg2 = (arguments != null && arguments.size() > 1 ? arguments
				.get(1) : null);
		String log;
		if ("register".equals(cmd)) {
			if (command.getResultCode() == 0L) {
				log = context.getString(R.string.register_success);
				// On success the first argument is stored as the registration id, and the alias is
				// set to the device id saved under dortadex_conf_devid.
				String deviceId = ConfigStore.getInstance().getStringKey(
						"dortadex_conf_devid", "");
				ConfigStore.getInstance().setStringKey("xiaomi_regid",
						cmdArg1);
				MiPushClient.setAlias(context, deviceId, null);
			} else {
				log = context.getString(R.string.register_fail);
			}
		} else if ("set-alias".equals(cmd)) {
			if (command.getResultCode() == 0L) {
				log = context.getString(R.string.set_alias_success, cmdArg1);
			} else {
				log = context.getString(R.string.set_alias_fail,
						command.getReason());
			}
		} else if ("unset-alias".equals(cmd)) {
			if (command.getResultCode() == 0L) {
				log = context.getString(R.string.unset_alias_success, cmdArg1);
			} else {
				log = context.getString(R.string.unset_alias_fail,
						command.getReason());
			}
		} else if ("subscribe-topic".equals(cmd)) {
			if (command.getResultCode() == 0L) {
				log = context.getString(R.string.subscribe_topic_success,
						cmdArg1);
			} else {
				log = context.getString(R.string.subscribe_topic_fail,
						command.getReason());
			}
		} else if ("unsubscibe-topic".equals(cmd)) {
			if (command.getResultCode() == 0L) {
				log = context.getString(R.string.unsubscribe_topic_success,
						cmdArg1);
			} else {
				log = context.getString(R.string.unsubscribe_topic_fail,
						command.getReason());
			}
		} else if ("accept-time".equals(cmd)) {
			if (command.getResultCode() == 0L) {
				log = context.getString(R.string.set_accept_time_success,
						cmdArg1, cmdArg2);
			} else {
				log = context.getString(R.string.set_accept_time_fail,
						command.getReason());
			}
		} else {
			log = command.getReason();
		}
		Log.i(this.TAG, "onCommandResult is called. " + log);
	}

	/**
	 * Acts only on the register command. Success repeats the bookkeeping of onCommandResult. A
	 * non-zero result code calls registerPush again with the app id and key from PushInfoManager.
	 */
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {
		Log.e(this.TAG, "xiao_mi register---> " + command.getResultCode()
				+ "  arg" + command.getCommandArguments());
		String cmd = command.getCommand();
		List<String> arguments = command.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = (arguments != null && arguments.size() > 1 ? arguments
				.get(1) : null);
		if ("register".equals(cmd)) {
			if (command.getResultCode() == 0L) {
				String deviceId = ConfigStore.getInstance().getStringKey(
						"dortadex_conf_devid", "");
				ConfigStore.getInstance().setStringKey("xiaomi_regid",
						cmdArg1);
				MiPushClient.setAlias(context, deviceId, null);
			} else {
				// 首次注册失败，再次注册
				MiPushClient.registerPush(context, PushInfoManager.getInstance(context)
						.getAppId(), PushInfoManager.getInstance(context)
						.getAppKey());
			}
		}
	}

	/**
	 * hh is the 12-hour field and no AM/PM marker is included, so 02:05 and 14:05 print alike.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDate() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
		return format.format(new Date());
	}

	/**
	 * obj must be the payload String. It is shown with the context given at construction.
	 */
	public class MessageHandler extends Handler {
		private Context context;

		public MessageHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			String obj = (String) msg.obj;
			showNotification(context, obj);
		}
	}

	/**
	 * The notification is built and the payload decoded on every call. It is only posted when the
	 * auto-login flag is true and the message-push flag is on (default true); otherwise nothing is
	 * shown.
	 */
	void showNotification(Context context, String message) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		boolean warnSelect = ConfigManager.getInstance().getBooleanKey(
				"dortadex_conf_message_sound", true);
		boolean revibrate = ConfigManager.getInstance().getBooleanKey(
				"dortadex_conf_message_revibrate", true);
		// 声音
		String url = ConfigManager.getInstance().getStringKey(
				"dortadex_conf_sound_uri", "");
		// Lights are always set, and sound and vibration bits are OR-ed in after. With sound on,
		// url "default" and vibrate on, defaults is LIGHTS|SOUND|VIBRATE. A stored uri instead
		// sets sound and leaves DEFAULT_SOUND unset, because that bit would play the system tone
		// instead.
		notification.defaults = Notification.DEFAULT_LIGHTS;
		if (warnSelect) {
			if (!TextUtils.isEmpty(url) && !"default".equals(url)) {
				notification.sound = Uri.parse(url);
			} else {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
		}
		if (revibrate) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		notification.icon = R.drawable.logo_message;
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 让指示灯闪烁
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动消失
		ResponseMessage resp = null;
		try {
			// A payload that fastjson cannot parse lands in the catch. There the raw text is
			// wrapped as the message, so it still becomes the notification body.
			resp = JSON.parseObject(message, ResponseMessage.class);// 解析成功
			System.out.println(message.toString()
					+ "tuisong ----------------------------");
		} catch (Exception ex) {
			// 解析失败
			resp = new ResponseMessage();
			resp.setMessage(message);
			ex.printStackTrace();
		}
		Intent intent = null;
		if (resp != null) {
			intent = new Intent();
			Article article = null;
			// The switch only fills push_article and isNotifition. Codes 1, 5, 7, 9 and 13 store
			// the article id through setId as a string. Codes 8, 10, 11 and 15 use
			// setF_article_id. Other codes add neither extra but are still notified.
			switch (resp.getMsgcode()) {
			case 1:
				article = new Article();
				article.setId(String.valueOf(resp.getArtid()));
				article.setTitle(resp.getMessage());
				article.setMsgcode(resp.getMsgcode());
				article.setF_folder_id(resp.getFolderid());
				intent.putExtra("push_article", article);
				intent.putExtra("isNotifition", 1);
				intent.putExtra("position", 0);
				break;
			case 8:
				article = new Article();
				article.setF_article_id(resp.getArtid());
				article.setTitle(resp.getMessage());
				article.setMsgcode(resp.getMsgcode());
				article.setF_folder_id(resp.getFolderid());
				intent.putExtra("push_article", article);
				intent.putExtra("isNotifition", 8);
				intent.putExtra("position", 0);
				break;
			case 9:
				article = new Article();
				article.setId(String.valueOf(resp.getArtid()));
				article.setTitle(resp.getMessage());
				article.setMsgcode(resp.getMsgcode());
				article.setF_folder_id(resp.getFolderid());
				intent.putExtra("push_article", article);
				intent.putExtra("isNotifition", 9);
				intent.putExtra("position", 0);
				break;
			case 13:
				article = new Article();
				article.setId(String.valueOf(resp.getArtid()));
				article.setTitle(resp.getMessage());
				article.setMsgcode(resp.getMsgcode());
				article.setF_folder_id(resp.getFolderid());
				intent.putExtra("push_article", article);
				intent.putExtra("position", 0);
				intent.putExtra("isNotifition", 13);
				break;
			case 10:
			case 11:
				article = new Article();
				// Here msgid overwrites artid, so the request code and notification id below
				// become the msgid. For example, code 11 with msgid 42 gives isNotifition 10, DAO
				// update (42, 10) and notification id 42.
				resp.setArtid(resp.getMsgid());
				article.setF_article_id(resp.getArtid());
				article.setTitle(resp.getMessage());
				article.setMsgcode(resp.getMsgcode());
				intent.putExtra("push_article", article);
				intent.putExtra("isNotifition", 10);
				intent.putExtra("position", 0);
				break;
			case 15:
				article = new Article();
				article.setF_article_id(resp.getArtid());
				article.setTitle(resp.getMessage());
				article.setMsgcode(resp.getMsgcode());
				article.setF_folder_id(resp.getFolderid());
				intent.putExtra("push_article", article);
				intent.putExtra("isNotifition", 15);
				intent.putExtra("position", 0);
				break;
			case 5:
				article = new Article();
				article.setId(String.valueOf(resp.getArtid()));
				article.setTitle(resp.getMessage());
				article.setMsgcode(resp.getMsgcode());
				article.setF_folder_id(resp.getFolderid());
				intent.putExtra("push_article", article);
				intent.putExtra("isNotifition", 5);
				intent.putExtra("position", 0);
				break;
			case 7:
				article = new Article();
				article.setId(String.valueOf(resp.getArtid()));
				article.setTitle(resp.getMessage());
				article.setMsgcode(resp.getMsgcode());
				article.setF_folder_id(resp.getFolderid());
				intent.putExtra("push_article", article);
				intent.putExtra("isNotifition", 7);
				intent.putExtra("position", 0);
				break;

			default:
				break;
			}
			Boolean isLogIn = ConfigStore.getInstance().getBooleanKey(
					"dortadex_conf_is_auto_login", false);
			if (isLogIn) {
				Boolean isMessage = ConfigStore.getInstance().getBooleanKey(
						"dortadex_conf_message_push", true);
				if (isMessage) {
					// Only inside this gate is the message passed to PushInfoManager and the DAO
					// updated.
					PushInfoManager.getInstance(context)
							.sendXMRecevInfoToServer(resp);
					// setClass makes the intent explicit for ReceiveInformationService, and the
					// whole ResponseMessage rides along as an extra.
					intent.setClass(context,
							ReceiveInformationService.class);
					intent.putExtra(ResponseMessage.class.getSimpleName(), resp);
					// artid is the request code. FLAG_UPDATE_CURRENT makes a later push with the
					// same artid replace the extras of the existing PendingIntent. FLAG_IMMUTABLE
					// stops holders from altering it when sending.
					PendingIntent contentIntent = PendingIntent
							.getService(
									context,
									resp.getArtid(),
									intent,
									PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					notification = NotificationFactory.build(context, notification, context
							.getResources().getString(R.string.app_name), resp
							.getMessage(), contentIntent);
					// Codes 8 and 9 record values 1 and 13 rather than their own code. Codes 7, 10
					// and 11 key the update by msgid. Code 15 and unmatched codes record nothing.
					switch (resp.getMsgcode()) {
					case 1:
						ArticleDao.getInstance(context).updateMessageNoice(
								resp.getArtid(), 1);
						break;
					case 8:
						ArticleDao.getInstance(context).updateMessageNoice(
								resp.getArtid(), 1);
						break;
					case 9:
						ArticleDao.getInstance(context).updateMessageNoice(
								resp.getArtid(), 13);
						break;
					case 13:
						ArticleDao.getInstance(context).updateMessageNoice(
								resp.getArtid(), 13);
						break;
					case 5:
						ArticleDao.getInstance(context).updateMessageNoice(
								resp.getArtid(), 5);
						break;

					case 7:
						ArticleDao.getInstance(context).updateMessageNoice(
								resp.getMsgid(), 7);
						break;
					case 10:
					case 11:
						ArticleDao.getInstance(context).updateMessageNoice(
								resp.getMsgid(), 10);
						break;

					default:
						break;
					}
					// A later push with the same artid replaces this notification rather than
					// adding another.
					mNotificationManager.notify(resp.getArtid(), notification);
				}
			}
		}
	}
}
