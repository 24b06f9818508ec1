// Stand-in for the umeng share SDK's EmailHandler (not served by any registry): makes EMAIL available to the share service.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class EmailHandler extends UMSsoHandler {

	public EmailHandler() {
		super(null, SHARE_MEDIA.EMAIL);
	}
}
