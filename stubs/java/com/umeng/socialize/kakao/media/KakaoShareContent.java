// Stand-in for the umeng share SDK's KakaoShareContent (not served by any registry): content for KAKAO only.
package com.umeng.socialize.kakao.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SimpleShareContent;

public class KakaoShareContent extends SimpleShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.KAKAO;
	}
}
