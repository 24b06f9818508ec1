// Stand-in for the umeng share SDK's config under the obfuscated name sso.EmailShareHandler uses (not served by any
// registry): SocializeConfig with the mail subject and a way to tell the registered listeners.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class m extends SocializeConfig {

	private static final String MAIL_SUBJECT = "分享";

	public static m getSocializeConfig() {
		return new m();
	}

	public String getMailSubject() {
		return MAIL_SUBJECT;
	}

	public void fireAllListenersOnStart(Class<?> type) {
		for (SnsPostListener listener : getListeners()) {
			if (type.isInstance(listener)) {
				listener.onStart();
			}
		}
	}

	public void fireAllListenersOnComplete(Class<?> type, h platform, int status, SocializeEntity entity) {
		for (SnsPostListener listener : getListeners()) {
			if (type.isInstance(listener)) {
				listener.onComplete(platform.toShareMedia(), status, entity);
			}
		}
	}
}
