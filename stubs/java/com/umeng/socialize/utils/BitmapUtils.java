// Stand-in for the umeng share SDK's BitmapUtils (not served by any registry): images cached as files in the temp dir
// (the app's cache dir on Android), remote ones downloaded first.
package com.umeng.socialize.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BitmapUtils {

	/** The image at a local path or a http(s) url (downloaded to getFileName(url) once), or null. */
	public static Bitmap getBitmapFromFile(String location) {
		if (location == null) {
			return null;
		}
		String path = location;
		if (location.startsWith("http://") || location.startsWith("https://")) {
			path = getFileName(location);
			if (!new File(path).exists() && !download(location, path)) {
				return null;
			}
		}
		return BitmapFactory.decodeFile(path);
	}

	/** The cache file for a key (a url or a name), keeping the key's file extension. */
	public static String getFileName(String key) {
		String ext = "";
		int dot = key.lastIndexOf('.');
		if (dot > key.lastIndexOf('/') && key.length() - dot <= 5) {
			ext = key.substring(dot);
		}
		return new File(System.getProperty("java.io.tmpdir"), "umeng_" + Integer.toHexString(key.hashCode()) + ext)
				.getPath();
	}

	public static void saveBitmap(String path, Bitmap bitmap) {
		try (OutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.w("BitmapUtils", "cannot save " + path, e);
		}
	}

	public static boolean saveStream(InputStream in, String path) {
		try (InputStream source = in; OutputStream out = new FileOutputStream(path)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = source.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			Log.w("BitmapUtils", "cannot write " + path, e);
			new File(path).delete();
			return false;
		}
	}

	private static boolean download(String url, String path) {
		try {
			return saveStream(new URL(url).openStream(), path);
		} catch (IOException e) {
			Log.w("BitmapUtils", "cannot load " + url, e);
			return false;
		}
	}
}
