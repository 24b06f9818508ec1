/*
 * Reacts to connectivity broadcasts by retrying the Huanxin login. When the network is connected
 * and HuanxinManager is initialized but not logged in, it reads the saved Huanxin username and
 * password from ConfigStore and logs in with them, passing a null callback.
 */
package dortadex.tyfu.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.util.Logger;

/**
 * 环信网络变化的receiver
 */
public class NetworkReceiver extends BroadcastReceiver {

	private static final String LOG_TAG = NetworkReceiver.class.getSimpleName();

	/**
	 * onReceive does not check the intent action against these names.
	 */
	public static final String CONNECTED_ACTION = "dortadex.network.connected";
	public static final String DISCONNECTED_ACTION = "dortadex.network.disconnected";

	@Override
	public void onReceive(Context arg0, Intent intent) {
		NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(
				ConnectivityManager.EXTRA_NETWORK_INFO);
		boolean isConnected = networkInfo.isConnected();
		// All three conditions must hold. A connection while already logged in, or before
		// HuanxinManager is initialized, does nothing.
		if (isConnected && HuanxinManager.getInstance().isInited() &&!HuanxinManager.getInstance().isLogined()) {
			Logger.w("DortadexApp", LOG_TAG + ":之前没有登录成功,则重新登录环信");
			String mUsername = ConfigStore.getInstance().getStringKey("dortadex_user_info_hxUsername", "");
			String mHxPassword = ConfigStore.getInstance().getStringKey("dortadex_user_info_hxPassword", "");
			// Both credentials must be non-empty. If either was never saved, nothing happens and
			// the next connectivity broadcast checks again.
			if (!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mHxPassword)) {
				HuanxinManager.getInstance().login(mUsername, mHxPassword, null);
			}
		}
	}
}
