// Stand-in for the umeng share SDK's PlatformSsoHandler (not served by any registry): the base of the Flickr, Pinterest
// and Pocket platforms, with the fields and hooks those classes use (two SDK builds' names side by side).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.PlatformInfo;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMediaObject;

public abstract class PlatformSsoHandler extends UMSsoHandler {

	protected SocializeConfig listenerRegistry = listenerManager;
	protected SocializeConfig listenerHolder = listenerManager;
	public SocializeEntity entity;
	protected UMediaObject shareMedia;
	protected String shareText;
	protected String title;
	public SnsPlatform snsPlatform;
	public ShareEntity shareEntity;
	protected String content;
	protected String targetUrl;
	public PlatformInfo platformInfo;

	protected void share(SnsPlatform platform, SocializeEntity entity, SnsPostListener listener) {
	}

	protected void postShare(PlatformInfo platform, ShareEntity entity, SnsPostListener listener) {
	}

	protected void sendReport(boolean succeeded) {
	}
}
