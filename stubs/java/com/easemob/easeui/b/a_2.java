// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): obfuscated EaseUI controller:
// holds the app context, the app's settings and user profile providers and the notifier.
package com.easemob.easeui.b;

import android.content.Context;
import android.widget.ImageView;

import com.easemob.chat.AppContextHolder;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;

public class a_2 {
	/** Settings provider: whether a message may notify, sound, vibrate. */
	public interface c_2 {
		boolean isMsgNotifyAllowed(EMMessage message);

		boolean isMsgSoundAllowed(EMMessage message);

		boolean isMsgVibrateAllowed(EMMessage message);

		boolean isSpeakerOpened();
	}

	/** User profile provider. */
	public interface d_2 {
		EaseUser getUser(String username);

		void setUserAvatar(Context context, String username, ImageView imageView);
	}

	private static final a_2 instance = new a_2();
	private final com.easemob.easeui.c.d_2 notifier = new com.easemob.easeui.c.d_2();
	private c_2 settingsProvider;
	private d_2 userProfileProvider;
	private boolean inited;

	public static a_2 getInstance() {
		return instance;
	}

	/** Sets up the kit once; false when it already was. */
	public synchronized boolean init(Context context) {
		if (inited) {
			return false;
		}
		AppContextHolder.getInstance().setAppContext(context);
		notifier.init(context.getApplicationContext());
		inited = true;
		return true;
	}

	public com.easemob.easeui.c.d_2 getNotifier() {
		return notifier;
	}

	public void setSettingsProvider(c_2 provider) {
		settingsProvider = provider;
	}

	public c_2 getSettingsProvider() {
		return settingsProvider;
	}

	public void setUserProfileProvider(d_2 provider) {
		userProfileProvider = provider;
	}

	public d_2 getUserProfileProvider() {
		return userProfileProvider;
	}
}
