// Stand-in for the umeng share SDK's SocializeUtils (not served by any registry). Umeng's analytics are an outside
// service: an analytic event is only logged.
package com.umeng.socialize.utils;

import android.app.Dialog;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMediaObject;

public class SocializeUtils {

	public static void sendAnalytic(Context context, String descriptor, String text, UMediaObject media, String platform) {
		Logger.d("SocializeUtils", descriptor + ": shared to " + platform + ": " + text + (media == null ? "" : " + media"));
	}

	public static void errorHanding(Context context, SHARE_MEDIA platform, int status) {
		Logger.w("SocializeUtils", "share to " + platform + " failed with status " + status);
	}

	public static void safeShowDialog(Dialog dialog) {
		if (dialog != null && !dialog.isShowing()) {
			try {
				dialog.show();
			} catch (RuntimeException e) {
				Logger.w("SocializeUtils", "cannot show dialog: " + e);
			}
		}
	}

	public static void safeCloseDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (RuntimeException e) {
				Logger.w("SocializeUtils", "cannot close dialog: " + e);
			}
		}
	}
}
