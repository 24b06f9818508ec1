/*
 * Sends GET string requests to the configured server through the app's RequestQueue and reports to
 * a callback tagged with a caller code. getInstance rereads the base URL from ConfigStore on every
 * call, falling back to LoginActivity's default. request therefore uses whatever address was
 * current at the last getInstance.
 */
package dortadex.tyfu.android.service;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.RequestQueue;
import dortadex.tyfu.android.ui.LoginActivity;

public class RequestManager2 {

	public static RequestManager2 getInstance() {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null)
					instance = new RequestManager2();
			}
		}

		// 每次获取实例时都重新读取服务器地址
		baseUrl = ConfigStore.getInstance().getStringKey("dortadex_base_url", LoginActivity.defaultBaseUrl);
		return instance;
	}

	private static RequestManager2 instance;
	private static String baseUrl;

	/**
	 * Joins the segments under /data: ("news", "list") gives "/data/news/list", and no segments
	 * give "/data".
	 */
	private String buildPath(String... paths) {
		StringBuffer sb = new StringBuffer();
		sb.append("/data");
		for (int i = 0; i < paths.length; i++) {
			sb.append("/" + paths[i]);
		}
		return sb.toString();
	}

	public void request(dortadex.tyfu.android.common.ResponseListener callback, int code, String... paths) {
		String url = null;
		url = baseUrl + buildPath(paths);
		RequestQueue requestQueue = RequestQueue.getInstance(DortadexApp.getApp());
		com.android.volley.Request<String> request = new TimeoutStringRequest(url, new ResponseListener(callback, code), new ErrorListener(callback, code));
		requestQueue.addRequest(request);
	}

}
