package dortadex.tyfu.android.ui.huanxin;

import android.content.Context;

import dortadex.tyfu.android.common.ConfigStore;

/**
 * The chat account, kept under the ConfigStore keys HuanxinManager logs in with.
 */
public class UserAccountManager {
	private static UserAccountManager instance;
	private final ConfigStore store;

	private UserAccountManager() {
		store = ConfigStore.getInstance();
	}

	/** The store reads the application's preferences, so the context is not kept. */
	public static synchronized void init(Context context) {
		// Repeated calls keep the first instance; synchronized so two threads cannot both create
		// one.
		if (instance == null) {
			instance = new UserAccountManager();
		}
	}

	/** init must have run first. */
	public static UserAccountManager getInstance() {
		// Returns null until init has run.
		return instance;
	}

	public void setCurrentUserName(String username) {
		store.setStringKey(ConfigStore.USER_INFO_HXUSERNAME, username);
	}

	public void setCurrentUserPwd(String password) {
		store.setStringKey(ConfigStore.USER_INFO_HXPASSWORD, password);
	}

	public String getCurrentUsername() {
		// null when no chat user name has been stored.
		return store.getStringKey(ConfigStore.USER_INFO_HXUSERNAME, null);
	}
}
