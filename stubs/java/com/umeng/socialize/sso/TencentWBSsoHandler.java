// Stand-in for the umeng share SDK's TencentWBSsoHandler (not served by any registry): makes TENCENT available to the share service.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends UMSsoHandler {

	public TencentWBSsoHandler() {
		super(null, SHARE_MEDIA.TENCENT);
	}
}
