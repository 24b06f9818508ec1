package dortadex.tyfu.android.service;

import android.content.Context;

import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.entity.ResponseMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 功能：推送的登记与回执：把本机的推送标识（devid、小米 regid）登记到服务器，收到推送后回报服务器。
 * 请求走 /baidu/token.do（与推送开关 changPushStatus 同一接口）。
 */
public class PushInfoManager {

	private static PushInfoManager instance;

	private final Context context;

	private PushInfoManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushInfoManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushInfoManager(context);
		}
		return instance;
	}

	/** 小米推送的 AppID（appconfig.properties 的 xiaomi_appid） */
	public String getAppId() {
		return config("xiaomi_appid");
	}

	/** 小米推送的 AppKey（appconfig.properties 的 xiaomi_appkey） */
	public String getAppKey() {
		return config("xiaomi_appkey");
	}

	/** 登记本机的推送标识 */
	public void sendUserInfoToServer() {
		ConfigStore store = ConfigStore.getInstance();
		RequestManager.getInstance().sendUserInfo(null, 249, "/baidu/token.do?p=saveToken&f_vuser_id=" + encode(store.getStringKey(ConfigStore.PHONE_ID, ""))
				+ "&devid=" + encode(store.getStringKey(ConfigStore.DEV_ID, "")) + "&regid=" + encode(store.getStringKey(ConfigStore.XIAOMI_REGID, ""))
				+ "&devtype=android");
	}

	/** MQTT 推送的回执 */
	public void sendRecevInfoToServer(ResponseMessage msg) {
		sendReceipt(msg, "mqtt");
	}

	/** 小米推送的回执 */
	public void sendXMRecevInfoToServer(ResponseMessage msg) {
		sendReceipt(msg, "xiaomi");
	}

	private void sendReceipt(ResponseMessage msg, String channel) {
		RequestManager.getInstance().requestServerPush(null, 250, "/baidu/token.do?p=receiveMsg&f_vuser_id="
				+ encode(ConfigStore.getInstance().getStringKey(ConfigStore.PHONE_ID, "")) + "&msgid=" + msg.getMsgid() + "&msgcode=" + msg.getMsgcode()
				+ "&channel=" + channel);
	}

	private String config(String key) {
		Object value = AppConfig.getInstance().getKeyByPropertyName(context, key);
		return value == null ? "" : value.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
