package dortadex.tyfu.android;

import java.io.InputStream;
import java.util.Properties;

import android.content.Context;

import dortadex.tyfu.android.util.Logger;

/**
 * The app's settings, read once from assets/appconfig.properties. Values come back typed: Integer
 * for whole numbers that fit an int, Boolean for true/false, String otherwise; null for a key that
 * is not there.
 */
public class AppConfig {

	private static AppConfig instance;

	private Properties properties;

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * Only the first call reads the file. A missing or unreadable file is logged and leaves an
	 * empty set, which is never reloaded, so every key then reads as null.
	 */
	public synchronized Object getKeyByPropertyName(Context context, String name) {
		if (properties == null) {
			properties = new Properties();
			try {
				InputStream in = context.getAssets().open("appconfig.properties");
				properties.load(new java.io.InputStreamReader(in, "UTF-8"));
				in.close();
			} catch (Exception e) {
				Logger.e("AppConfig", "appconfig.properties: " + e.getMessage());
			}
		}
		String value = properties.getProperty(name);
		if (value == null) {
			return null;
		}
		value = value.trim();
		if (value.equals("true") || value.equals("false")) {
			return Boolean.valueOf(value);
		}
		// Digits that do not fit an int, such as "9999999999", fail Integer.valueOf and come back
		// as the String.
		if (value.matches("-?\\d+")) {
			try {
				return Integer.valueOf(value);
			} catch (NumberFormatException e) {
				return value;
			}
		}
		return value;
	}
}
