// Stand-in for the umeng share SDK's UMWXHandler (not served by any registry): makes WeChat, or WeChat Moments after
// setToCircle(true), available to the share service (the app id would go to WeChat, an outside service).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId) {
		super(context, SHARE_MEDIA.WEIXIN);
	}

	public void setToCircle(boolean toCircle) {
		target = toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
	}
}
