// Stand-in for the umeng share SDK's handler base under the obfuscated name the sso classes use (not served by any
// registry): E the context, H the board entry, D the listener registry, a(entry, entity, listener) the share.
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public abstract class a_2 extends UMSsoHandler {

	protected Context E;
	protected com.umeng.socialize.bean.a_2 H;
	protected SocializeConfig D = listenerManager;

	protected void a(boolean useSso) {
	}

	protected void a(com.umeng.socialize.bean.a_2 platform, com.umeng.socialize.bean.n entity, SnsPostListener listener) {
	}
}
