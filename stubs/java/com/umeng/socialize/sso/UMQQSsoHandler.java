// Stand-in for the umeng share SDK's UMQQSsoHandler (not served by any registry): makes QQ available to the share service
// (the app id and key would go to Tencent, an outside service).
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMTencentSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(activity, SHARE_MEDIA.QQ);
	}
}
