// Stand-in for the umeng share SDK's SmsHandler (not served by any registry): makes SMS available to the share service.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsHandler extends UMSsoHandler {

	public SmsHandler() {
		super(null, SHARE_MEDIA.SMS);
	}
}
