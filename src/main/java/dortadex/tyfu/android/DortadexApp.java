package dortadex.tyfu.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.receiver.NetworkReceiver;

/**
 * The application: the one shared HTTP client (it keeps the session cookie), the list of open
 * activities, the network type and the theme and status flags the screens read.
 */
public class DortadexApp extends Application {

	private static DortadexApp app;

	/** Night (blue) mode, stored as ConfigStore "dortadex_conf_theme". */
	public static boolean nightMode;

	/** Red (default) theme; the screens read it under each of these names. */
	public static boolean e, isDefaultTheme, isDefaultSkin, isRedTheme, defaultTheme, isNormalTheme, AppRedStyle,
			normalTheme, useNormalTheme, useDefaultTheme, useDefaultSelector;

	/** Translucent status bar with the R.id.ll_status placeholder shown; read under each of these names. */
	public static boolean f, showStatusBar, showStatusLayout, isTranslucentStatus, isShowStatus, statusBarImmersive,
			translucentStatus, showStatus, statusBarVisible, statusBarEnabled, immersiveStatusBar;

	private DefaultHttpClient client;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static DortadexApp getApp() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		nightMode = ConfigStore.getInstance().getBooleanKey(ConfigStore.THEME, false);
		String language = ConfigStore.getInstance().getStringKey(ConfigStore.APPLICATION_LANGUAGE, "");
		if (!TextUtils.isEmpty(language)) {
			setLanguage(language);
		}
		applyFlags();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		if (ConfigStore.getInstance().getBooleanKey(ConfigStore.IS_AUTO_LOGIN, false)) {
			// A user is logged in: their database serves the screens before and after the re-login.
			DatabaseManager.initialize(this);
		}
		registerActivityLifecycleCallbacks(new ActivityTracker());
		// Android 7+ gives connectivity changes only to receivers registered at run time (chat re-login)
		registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Shows the app's resources in the given language ("en", "zh"). */
	public void setLanguage(String language) {
		Configuration config = getResources().getConfiguration();
		config.setLocale(new Locale(language));
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}

	/** Sets every alias of the theme and status flags from nightMode and the platform. */
	public static void applyFlags() {
		boolean red = !nightMode;
		e = isDefaultTheme = isDefaultSkin = isRedTheme = defaultTheme = isNormalTheme = AppRedStyle = red;
		normalTheme = useNormalTheme = useDefaultTheme = useDefaultSelector = red;
		boolean status = Build.VERSION.SDK_INT >= 19;
		f = showStatusBar = showStatusLayout = isTranslucentStatus = isShowStatus = statusBarImmersive = status;
		translucentStatus = showStatus = statusBarVisible = statusBarEnabled = immersiveStatusBar = status;
	}

	/** The one HTTP client of the app, shared by all requests so that the session cookie is kept. */
	public synchronized DefaultHttpClient getClient() {
		if (client == null) {
			client = new DefaultHttpClient(new PoolingClientConnectionManager());
		}
		return client;
	}

	/** Type of the active network (ConnectivityManager.TYPE_*), -1 when offline. */
	public int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	/** Finishes every open activity. */
	public void toExit() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	private class ActivityTracker implements ActivityLifecycleCallbacks {
		public void onActivityCreated(Activity activity, Bundle state) {
			activities.add(activity);
		}

		public void onActivityDestroyed(Activity activity) {
			activities.remove(activity);
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}
	}
}
