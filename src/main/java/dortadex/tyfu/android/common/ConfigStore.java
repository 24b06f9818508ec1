/*
 * Keeps the app's settings as typed key/value pairs in one private SharedPreferences file, reached
 * through a single lazily created instance. The string constants supply the key names, plus a few
 * folder path fragments and a file extension that are not keys. Getters pass straight through to
 * the preferences and fall back to a default supplied by the caller. Setters put into one shared
 * editor and commit at once, so a stored value is persisted before the setter returns. The first
 * getInstance call opens the file through the application object.
 */
package dortadex.tyfu.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import dortadex.tyfu.android.DortadexApp;

public class ConfigStore {
	/**
	 * Key names for the preferences file. All but XIAOMI_REGID start with the dortadex_ prefix.
	 * Renaming a key leaves values saved under the old name in the file but no longer read.
	 */
	public static final String OPERATE_CREATE_SHORTCUT="dortadex_conf_isoperate_createshortcut";
	public static final String SAVE_USER_DATA = "dortadex_conf_save_userdata";
	public static final String USER_GUIDE_LEFT_BOTTOM = "dortadex_conf_user_guide_left_bottom";
	public static final String USER_GUIDE_LEFT_TOP = "dortadex_conf_user_guide_left_top";
	public static final String SAVE_GUIDE_ARTICLE_BACK = "dortadex_conf_save_guide_article_back";
	public static final String SAVE_GUIDE_ARTICLE_NEXT = "dortadex_conf_save_guide_article_next";
	public static final String IS_USERNAME_PWD = "dortadex_conf_is_username_pwd";
	
	public static final String BD_PUSH_APPID = "dortadex_conf_bd_push_appid";//百度推送的appid
	public static final String BD_PUSH_USERID = "dortadex_conf_bd_push_userid";//百度推送的userid
	public static final String BD_PUSH_CHANNELID = "dortadex_conf_bd_push_channelid";//百度推送的channelid
	public static final String MESSAGE_PUSH = "dortadex_conf_message_push";//是否推送
	public static final String HAS_ZWZX = "dortadex_conf_has_zwzx";//是否有政务资讯模块
	public static final String HAS_WEIBO = "dortadex_conf_has_weibo";//是否有微天府
	
	public static final String MESSAGE_NUMBER = "dortadex_conf_message_number";
	public static final String COLLECT_NUMBER = "dortadex_conf_collect_number";//定义的附件收藏数
	public static final String COLLECT_WEIBO_NUMBER = "dortadex_conf_collect_weibo_number";//定义的微博收藏数

	public static final String APPLICATION_LANGUAGE = "dortadex_application_language";//定义当前应用的语言内容
	public static final String WINDOW_WIDTH = "dortadex_window_width";//定义当前应用窗口的宽度
	public static final String GET_RESULT_MESSAGE_NOTICE = "dortadex_get_resule_message_notice";//定义动态的可见返回信息
	public static final String SAVE_FILTER_CONDITION = "dortadex_save_filter_condition";//保存过滤的实体对象
	public static final String IS_USER_ADMIN = "dortadex_is_user_admin";//用户是否是管理员
	public static final String USER_REGION_ID = "dortadex_user_region_id";//用户的当前行政编码
	public static final String USER_REGION_PROVINCE = "dortadex_user_region_province";//用户行政区划-省
	public static final String USER_REGION_CITY = "dortadex_user_region_city";//用户行政区划-市
	public static final String USER_REGION_DISTRICT = "dortadex_user_region_district";//用户行政区划-区县
	public static final String USER_DW_QUANCHENG = "dortadex_user_dw_quancheng";//用户单位的全称
	
	/**
	 * These entries are folder fragments, not preference keys; each begins and ends with a slash.
	 */
	public static final String REPORTS_PATH = "/Plat/Reports/";//报告保存的路径
	public static final String IMG_CACHE_PATH = "/Plat/ImgCache/";//图片缓存的路径
	public static final String IMAGE_PATH = "/Plat/image/";//图片保存的路径
	public static final String LOG_PATH = "/Plat/Log/";//程序报错日志保存的路径
	public static final String UPDATE_PATH = "/Plat/Update/";//应用程序移动端包更新下载后保存的路径
	public static final String EXPORT_PATH = "/Plat/export/";//导出的路径
	public static final String HEADICON_PATH = "/Plat/Headicon/";//头像保存的文件夹
	public static final String JPG_EXTENSION = ".jpg"; //jpg格式文件扩展名
	public static final String USER_DW_JIANCHENG = "dortadex_user_dw_jiancheng";//用户单位的简称
	public static final String USER_REGION_STREET = "dortadex_user_region_street";//用户行政区划-街道
	public static final String USER_SYSTEM_NAME = "dortadex_user_system_name";//用户的系统名
	public static final String HUANXIN_IM_NAME = "dortadex_huanxin_im_name";//当前用户的Im的环信名
	public static final String HOMEPAGER_TITLE_NAME = "dortadex_homepager_title_name";//首页上显示的行政区域名称
	public static final String SEARCH_SERVICE_URL = "dortadex_search_service_url";//搜索服务的地址
	
	public static final String USER_INFO_ID = "dortadex_user_info_id";//个人信息的id
	public static final String USER_INFO_PHOTO_PATH = "dortadex_user_info_photo_path";//个人信息的用户照片
	public static final String USER_INFO_HXNICKNAME = "dortadex_user_info_hxnickname";//个人信息的环信昵称
	public static final String USER_INFO_HXUSERNAME = "dortadex_user_info_hxUsername";//个人信息的环信用户名
	public static final String USER_INFO_HXPASSWORD = "dortadex_user_info_hxPassword";//个人信息的环信密码
	
	
	
	private static ConfigStore instance;
	/**
	 * Name of the preferences file. Changing it starts from an empty store, since values saved
	 * earlier stay in the file with the old name.
	 */
	public static final String PREFS_FILE_NAME = "simbenguo.conf";

	/**
	 * @return the configstore instance
	 */
	public static synchronized ConfigStore getInstance() {

		// The method is synchronized, so two threads making the first call at the same moment
		// still create one instance and one editor.
		if (instance == null) {
			instance = new ConfigStore();
		}
		return instance;
	}
	public static final String CURRENT_PHONE_NUMBER = "dortadex_conf_current_phonenumber";//用户当前的手机号码
	public static final String BASE_URL = "dortadex_base_url";
	public static final String ACCOUNT_ID = "dortadex_account_id";// 账号ID
	public static final String PHONE_ID = "dortadex_phone_id";// 每台登录手机的唯一id
	public static final String ACCOUNT_USERNAME = "dortadex_account_username";// 账号用户名
	public static final String IS_STATE= "dortadex_conf_is_state";//标识是否处于在线状态
	public static final String IS_AUTO_LOGIN = "dortadex_conf_is_auto_login";//标识是否自动登录
	public static final String TOKEN="dortadex_conf_token";//登录统一数据块
	public static final String DEV_ID="dortadex_conf_devid";//统一平台终端用户号
	public static final String XIAOMI_REGID="xiaomi_regid";	
	public static final String USER_DEV_ID="dortadex_conf_user_devid";//用户的本身ID => 演习终端用户号
	public static final String PASSWORD="dortadex_conf_password";	//登录密码
	public static final String IS_FIRST_INSTALL="dortadex_conf_is_first_install";	//标识程序是否第一次安装
	public static final String KEY_REAL_NAME = "dortadex_key_real_name";//标识真实姓名
	public static final String KEY_COMPANY = "dortadex_key_company";//标识单位名称
	public static final String THEME = "dortadex_conf_theme";			//app主题
	public static final String GUEST = "dortadex_conf_guest";//游客模式
	

	private SharedPreferences preferences;

	/**
	 * One editor is reused by every setter. The setters are synchronized on the instance so one
	 * thread's put and commit do not interleave with another thread's.
	 */
	private SharedPreferences.Editor editor;

	private ConfigStore() {
		// This runs on the first getInstance call, so the application object must already be
		// available by then.
		preferences = DortadexApp.getApp().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public String getStringKey(String key, String defValue) {

		// Returns defValue when the key is absent. A key stored as another type makes getString
		// throw ClassCastException, so each key must be read with the same type it was written
		// with; the same holds for the other getters.
		return preferences.getString(key, defValue);
	}

	public boolean getBooleanKey(String key, boolean defValue) {

		// Reads take no lock, because SharedPreferences serves reads from its in-memory copy of
		// the file.
		return preferences.getBoolean(key, defValue);
	}

	public int getIntKey(String key, int defValue) {

		return preferences.getInt(key, defValue);
	}

	public long getLongKey(String key, long defValue) {

		return preferences.getLong(key, defValue);
	}

	public synchronized void setStringKey(String key, String value) {

		editor.putString(key, value);
		// commit writes to disk on the calling thread before returning. The value is therefore
		// persisted once the setter returns, but that thread blocks for the write; the other
		// setters behave the same way.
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
}
