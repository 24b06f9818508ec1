/*
 * LRU cache of bitmaps that weighs each entry by its pixel memory, so the maxSize passed in is a
 * byte budget.
 */
package dortadex.tyfu.android.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
	final BitmapCache owner;

	BitmapLruCache(BitmapCache bitmapCache, int maxSize) {
		super(maxSize);
		this.owner = bitmapCache;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapSize(key, value);
	}

	/**
	 * Row bytes times height; for example, 100 rows of 400 bytes count as 40000.
	 */
	protected int bitmapSize(String key, Bitmap bitmap) {
		// 计算每张图片所占内存
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

}
