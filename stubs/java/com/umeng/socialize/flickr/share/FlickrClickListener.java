// Stand-in for the umeng share SDK's Flickr board click listener (not served by any registry): shares through the platform.
package com.umeng.socialize.flickr.share;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class FlickrClickListener implements SocializeListeners.OnSnsPlatformClickListener {

	private final FlickrPlatform platform;

	FlickrClickListener(FlickrPlatform platform) {
		this.platform = platform;
	}

	@Override
	public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
		platform.entity = entity;
		platform.share(platform.snsPlatform, entity, listener);
	}
}
