package dortadex.tyfu.android.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.entity.VersionInfo;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.UpdateDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 功能：版本更新检查。服务器上的版本信息（VersionInfo JSON）和安装包地址来自 appconfig.properties
 * 的 update_version_url / update_apk_url，以 "/" 开头时接在服务器地址之后。
 */
public class UpdateManager {

	private static UpdateManager instance;

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * Fetches the server's version info; blocking, so call it off the main thread. Null when it
	 * cannot be had.
	 */
	public VersionInfo getServerVerson() {
		try {
			HttpResponse response = DortadexApp.getApp().getClient().execute(new HttpGet(url("update_version_url")));
			String text = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			JSONObject json = JSON.parseObject(text);
			if (json.containsKey("body")) {
				json = json.getJSONObject("body");
			}
			if (json.containsKey("version")) {
				json = json.getJSONObject("version");
			}
			return JSON.toJavaObject(json, VersionInfo.class);
		} catch (Exception e) {
			Logger.e("UpdateManager", "version check: " + e);
			return null;
		}
	}

	/**
	 * Checks for a newer version and offers it in an UpdateDialog.
	 *
	 * @param showLatest toast when the installed version is the newest (a check the user asked for)
	 * @param showProgress show a loading dialog while checking
	 */
	public void checkAppUpdate(final Activity activity, final boolean showLatest, boolean showProgress) {
		final Dialog loading = showProgress ? AppUtils.getDialog(activity, "正在检查更新...") : null;
		if (loading != null) {
			loading.show();
		}
		new AsyncTask<Void, Void, VersionInfo>() {
			@Override
			protected VersionInfo doInBackground(Void... params) {
				return getServerVerson();
			}

			@Override
			protected void onPostExecute(VersionInfo info) {
				if (loading != null) {
					loading.dismiss();
				}
				if (activity.isFinishing()) {
					return;
				}
				if (info == null) {
					if (showLatest) {
						CustomToast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
					}
				} else if (info.getVerCode() > localVersionCode()) {
					showUpdateDialog(activity, info);
				} else if (showLatest) {
					CustomToast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private void showUpdateDialog(final Activity activity, VersionInfo info) {
		final String apkUrl = url("update_apk_url");
		final UpdateDialog dialog = new UpdateDialog(activity, apkUrl, info, false);
		dialog.setPosListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The system downloads and installs the package.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
			}
		});
		dialog.setCelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private int localVersionCode() {
		DortadexApp app = DortadexApp.getApp();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static String url(String key) {
		Object value = AppConfig.getInstance().getKeyByPropertyName(DortadexApp.getApp(), key);
		String url = value == null ? "" : value.toString();
		if (url.startsWith("/")) {
			url = ConfigStore.getInstance().getStringKey(ConfigStore.BASE_URL, LoginActivity.DEFAULT_BASE_URL) + url;
		}
		return url;
	}
}
