// Stand-in for the umeng share SDK's TencentWbShareContent (not served by any registry): content for TENCENT only.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWbShareContent extends SimpleShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.TENCENT;
	}
}
