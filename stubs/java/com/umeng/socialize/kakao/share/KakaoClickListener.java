// Stand-in for the umeng share SDK's Kakao board click listener (not served by any registry): shares through the platform.
package com.umeng.socialize.kakao.share;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class KakaoClickListener implements SocializeListeners.OnSnsPlatformClickListener {

	private final KakaoPlatform platform;

	KakaoClickListener(KakaoPlatform platform) {
		this.platform = platform;
	}

	@Override
	public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
		platform.shareContent = entity;
		platform.postShare(platform.platform, entity, listener);
	}
}
