// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): user info through the app's
// profile provider.
package com.easemob.easeui.utils;

import com.easemob.easeui.b.a_2;
import com.easemob.easeui.domain.EaseUser;

public class EaseUserUtils {
	/** The user from the profile provider set on EaseUI (b.a_2), or null. */
	public static EaseUser getUserInfo(String username) {
		a_2.d_2 provider = a_2.getInstance().getUserProfileProvider();
		return provider == null ? null : provider.getUser(username);
	}
}
