// Stand-in for the umeng share SDK's UMSsoHandler (not served by any registry): a platform's handler. addToSocialSDK
// makes its platform available to the share service; the sharing itself is done by UMSocialService.postShare. The
// other members are the hooks the SDK's own platform classes override.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.media.UMediaObject;

public abstract class UMSsoHandler {

	protected Context context;
	protected SHARE_MEDIA target;
	public CustomPlatform platform;
	protected SocializeConfig listenerManager = new SocializeConfig();
	public SocializeEntity shareContent;
	protected String text;
	protected UMediaObject media;

	protected UMSsoHandler() {
	}

	protected UMSsoHandler(Context context, SHARE_MEDIA target) {
		this.context = context;
		this.target = target;
	}

	/** The board platform this handler serves, or null for the SDK's extra platforms. */
	public SHARE_MEDIA getShareMedia() {
		return target;
	}

	public void addToSocialSDK() {
		new SocializeConfig().setSsoHandler(this);
	}

	public int getRequstCode() {
		return target == null ? 0 : 5650 + target.ordinal();
	}

	/** Single sign-on goes through the platform's own app, an outside service: nothing comes back to hand on. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	public void authorize(Activity activity, UMAuthListener listener) {
	}

	public boolean isClientInstalled() {
		return false;
	}

	public boolean shareTo() {
		return false;
	}

	protected CustomPlatform createNewPlatform() {
		return platform;
	}

	protected void postShare(CustomPlatform platform, SocializeEntity entity, SnsPostListener listener) {
	}

	protected void sendAnalytic(boolean succeeded) {
	}
}
