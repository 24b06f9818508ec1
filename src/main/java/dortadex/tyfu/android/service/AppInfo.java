package dortadex.tyfu.android.service;

import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.DortadexApp;

/**
 * 功能：应用的发布信息：分享下载地址（appconfig.properties 的 share_url）和版本更新管理
 */
public class AppInfo {

	public static String shareUrl = String.valueOf(AppConfig.getInstance().getKeyByPropertyName(DortadexApp.getApp(), "share_url"));

	public static UpdateManager getUpdateManager() {
		return UpdateManager.getInstance();
	}
}
