// Stand-in for the Easemob chat SDK (not served by any registry): the application context given at init
// (com.easemob.easeui.b.a_2.init).
package com.easemob.chat;

import android.content.Context;

public class AppContextHolder {
	private static final AppContextHolder instance = new AppContextHolder();
	private Context appContext;

	public static AppContextHolder getInstance() {
		return instance;
	}

	public Context getAppContext() {
		return appContext;
	}

	public void setAppContext(Context context) {
		appContext = context.getApplicationContext();
	}
}
