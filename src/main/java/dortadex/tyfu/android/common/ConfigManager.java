/*
 * Keeps settings in a private SharedPreferences file named after the current phone number, which
 * is read from ConfigStore. A single lazily created instance owns both the preferences and one
 * shared Editor. Getters read straight from the preferences. Each setter puts one value and
 * commits it at once, under the instance lock. The key constants name the stored settings, and the
 * cookie list lives only in memory.
 */
package dortadex.tyfu.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import dortadex.tyfu.android.DortadexApp;

import java.util.List;

public class ConfigManager {

	public static final String KEYWORD_LIGHT = "dortadex_conf_keyword_light";
	public static final String MESSAGE_SOUND = "dortadex_conf_message_sound";
	public static final String MESSAGE_REVIBRATE = "dortadex_conf_message_revibrate";
	public static final String NIGHT_MODE = "dortadex_conf_night_mode";
	public static final String SOUND_URI = "dortadex_conf_sound_uri";
	public static final String KEYWORD_LIGHT_COLOR = "dortadex_conf_keyword_light_color";
	public static final String LOADIMG_ONLY_WIFI = "dortadex_conf_loadimg_only_wifi";
	public static final String LOADIMG = "dortadex_conf_loadimg";
	public static final String SUMTEXT = "dortadex_conf_sumtext";
	public static final String ISLOAD_WEB = "dortadex_conf_isload_web";
	public static final String COLLECT_ARTICLE_NUMBER = "dortadex_conf_collect_article_number";
	// 信息筛选全局缓存文件
	public static final String INFORMATION_FILTER = "dortadex_conf_information_filter";
	// 是否开通信息筛选功能
	public static final String STARTUSING_FILTER = "dortadex_conf_startusing_filter";
	// 是否开通与情信息筛选功能
	public static final String START_YUQING_USING_FILTER = "dortadex_conf_start_yuqing_using_filter";

	/**
	 * Fixed to one preferences file from its creation; clearSPFInstance drops it so that the next
	 * getInstance opens the file for the current number.
	 */
	private static ConfigManager instance;

	private SharedPreferences prefs;

	private Editor editor;

	/**
	 * Held only in memory: it is not written to the preferences and is lost when the instance is
	 * dropped.
	 */
	private List<String> cookie;

	public List<String> getCookie() {
		return cookie;
	}

	public void setCookie(List<String> cookie) {
		this.cookie = cookie;
	}

	private ConfigManager() {
		// The file name is computed once here, so a later change to the phone number has no effect
		// until the instance is recreated.
		prefs = DortadexApp.getApp().getSharedPreferences(getName(), Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public static synchronized ConfigManager getInstance() {

		if (instance == null) {
			instance = new ConfigManager();
		}

		return instance;

	}

	/**
	 * Only clears the reference. Code that already holds the old instance keeps using the old
	 * file.
	 */
	public void clearSPFInstance() {

		instance = null;

	}

	/**
	 * A stored number N gives the file name "N.conf"; an empty or missing number falls back to the
	 * fixed name below.
	 */
	public String getName() {
		String phoneNumber = ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", "");
		if (TextUtils.isEmpty(phoneNumber)) {
			return "13100010001.conf";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(phoneNumber);
		sb.append(".conf");
		return sb.toString();
	}

	public String getStringKey(String key, String listDefaultValues) {

		return prefs.getString(key, listDefaultValues);

	}

	public boolean getBooleanKey(String key, boolean defaultValue) {

		return prefs.getBoolean(key, defaultValue);

	}

	public int getIntKey(String key, int defaultValue) {

		return prefs.getInt(key, defaultValue);

	}

	public long getLongKey(String key, long defaultValue) {

		return prefs.getLong(key, defaultValue);

	}

	/**
	 * commit writes synchronously, so the value is on disk when this returns. The lock serialises
	 * use of the shared editor among the setters.
	 */
	public synchronized void setStringKey(String key, String value) {

		editor.putString(key, value);
		editor.commit();

	}

	public synchronized void setBooleanKey(String key, boolean value) {

		editor.putBoolean(key, value);
		editor.commit();

	}

	public synchronized void setIntKey(String key, int value) {

		editor.putInt(key, value);
		editor.commit();

	}

	public synchronized void setLongKey(String key, long value) {

		editor.putLong(key, value);
		editor.commit();

	}

	/**
	 * Removes every key in the current number's file, including any values the constants above
	 * refer to.
	 */
	public void clearSharedPreferences() {

		editor.clear();
		editor.commit();

	}
}
