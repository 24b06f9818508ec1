// Stand-in for the Baidu location SDK's LocationClient (not served by any registry): no positioning service here, so a
// fix is read from settings, the preferences file "bdlocation" (keys province, city, district) or
// else the system properties bdlocation.<key>, and handed to the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = readLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation readLocation() {
		SharedPreferences prefs = context.getSharedPreferences("bdlocation", Context.MODE_PRIVATE);
		boolean address = option.needAddress;
		return new BDLocation(address ? setting(prefs, "province") : null, address ? setting(prefs, "city") : null,
				address ? setting(prefs, "district") : null);
	}

	private static String setting(SharedPreferences prefs, String key) {
		return prefs.getString(key, System.getProperty("bdlocation." + key));
	}
}
