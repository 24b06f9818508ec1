// Stand-in for the umeng share SDK's Pinterest board click listener (not served by any registry): shares through the platform.
package com.umeng.socialize.pinterest.share;

import android.content.Context;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class PinterestClickListener implements SocializeListeners.OnSnsPlatformClickListener {

	private final PinterestPlatform platform;

	PinterestClickListener(PinterestPlatform platform) {
		this.platform = platform;
	}

	@Override
	public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
		ShareEntity shareEntity = entity instanceof ShareEntity ? (ShareEntity) entity : null;
		platform.shareEntity = shareEntity;
		platform.postShare(platform.platformInfo, shareEntity, listener);
	}
}
