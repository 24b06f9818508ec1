package com.umeng.socialize.sso;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Handles a platform click: if the handler reports its client installed, it registers the listener
 * with D and calls a with H and the entity; otherwise it toasts an install prompt naming H.b.
 */
class SsoPlatformClickListener implements SocializeListeners.OnSnsPlatformClickListener {
	final a_2 handler;
	SsoPlatformClickListener(a_2 handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(Context context,
			com.umeng.socialize.bean.n entity,
			SocializeListeners.SnsPostListener listener) {
		if( handler.isClientInstalled() ) {
			this.handler.D.registerListener(listener);
			this.handler.a(this.handler.H,
					entity, listener);
		} else {
			Toast.makeText(this.handler.E, "请安装" + this.handler.H.b
					+ "客户端", Toast.LENGTH_SHORT).show();
		}	
	}

}
