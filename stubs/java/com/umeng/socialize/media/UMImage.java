// Stand-in for the umeng share SDK's UMImage (not served by any registry): an image given by url, file path or
// resource id; serializing it writes it to a cache file (a url is downloaded, a resource copied).
package com.umeng.socialize.media;

import android.content.Context;

import com.umeng.socialize.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class UMImage extends UMediaObject {

	private final Context context;
	private final String location;
	private final int resId;

	public UMImage(Context context, String location) {
		this.context = context.getApplicationContext();
		this.location = location;
		this.resId = 0;
	}

	public UMImage(Context context, int resId) {
		this.context = context.getApplicationContext();
		this.location = null;
		this.resId = resId;
	}

	@Override
	public boolean isUrlMedia() {
		return location != null && (location.startsWith("http://") || location.startsWith("https://"));
	}

	@Override
	public String toUrl() {
		return isUrlMedia() ? location : null;
	}

	public String getImageCachePath() {
		if (location != null && !isUrlMedia()) {
			return location;
		}
		return BitmapUtils.getFileName(location != null ? location : "res_" + resId + ".png");
	}

	public boolean isSerialized() {
		return new File(getImageCachePath()).exists();
	}

	public synchronized void waitImageToSerialize() {
		if (isSerialized()) {
			return;
		}
		if (isUrlMedia()) {
			BitmapUtils.getBitmapFromFile(location);
		} else if (location == null) {
			BitmapUtils.saveStream(context.getResources().openRawResource(resId), getImageCachePath());
		}
	}

	/** The image file's bytes, or null when it cannot be had. */
	public byte[] toByte() {
		waitImageToSerialize();
		try {
			return Files.readAllBytes(new File(getImageCachePath()).toPath());
		} catch (IOException e) {
			return null;
		}
	}
}
