// Stand-in for the umeng share SDK's UMTencentSsoHandler (not served by any registry): the base of the QQ handlers.
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public abstract class UMTencentSsoHandler extends UMSsoHandler {

	public interface ObtainImageUrlListener {
		void onComplete(String url);
	}

	protected UMTencentSsoHandler(Context context, SHARE_MEDIA target) {
		super(context, target);
	}

	/**
	 * The address the image is shared by: its own url, or else its cache file (uploading it to Tencent is an outside
	 * service).
	 */
	void getBitmapUrl(UMImage image, String uid, ObtainImageUrlListener listener) {
		if (image.isUrlMedia()) {
			listener.onComplete(image.toUrl());
		} else {
			image.waitImageToSerialize();
			listener.onComplete("file://" + image.getImageCachePath());
		}
	}
}
