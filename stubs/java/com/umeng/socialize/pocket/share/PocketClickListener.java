// Stand-in for the umeng share SDK's Pocket board click listener (not served by any registry): shares through the platform.
package com.umeng.socialize.pocket.share;

import android.content.Context;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class PocketClickListener implements SocializeListeners.OnSnsPlatformClickListener {

	private final PocketPlatform platform;

	PocketClickListener(PocketPlatform platform) {
		this.platform = platform;
	}

	@Override
	public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
		ShareEntity shareEntity = entity instanceof ShareEntity ? (ShareEntity) entity : null;
		platform.shareEntity = shareEntity;
		platform.postShare(platform.platformInfo, shareEntity, listener);
	}
}
