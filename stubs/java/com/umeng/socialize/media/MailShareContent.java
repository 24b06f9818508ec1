// Stand-in for the umeng share SDK's MailShareContent (not served by any registry): content for EMAIL only.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class MailShareContent extends SimpleShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.EMAIL;
	}
}
