// Stand-in for the umeng share SDK's QZoneSsoHandler (not served by any registry): makes QZONE available to the share service
// (the app id and key would go to Tencent, an outside service).
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMTencentSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(activity, SHARE_MEDIA.QZONE);
	}
}
