/*
 * Process-wide bitmap cache keyed by URL: a lazily created single instance wraps an LRU cache
 * whose budget is one eighth of the VM's maximum heap.
 */
package dortadex.tyfu.android.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {

	private static BitmapCache instance = null;
	private LruCache<String, Bitmap> cache = null;

	/**
	 * maxMemory is in bytes, which matches the byte sizes BitmapLruCache reports for each entry.
	 */
	private BitmapCache() {
		// 初始化
		cache = new BitmapLruCache(this, (int) (Runtime.getRuntime()
				.maxMemory() / 8));
	}

	public synchronized static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public Bitmap put(String url, Bitmap bitmap) {
		return cache.put(url, bitmap);
	}

	public Bitmap get(String url) {
		return cache.get(url);
	}
}
