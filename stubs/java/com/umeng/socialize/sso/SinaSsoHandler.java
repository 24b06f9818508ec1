// Stand-in for the umeng share SDK's SinaSsoHandler (not served by any registry): makes SINA available to the share service.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(null, SHARE_MEDIA.SINA);
	}
}
