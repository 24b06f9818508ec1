// Stand-in for the umeng share SDK's dialog helper under the obfuscated name sso.EmailShareHandler uses (not served by any registry).
package com.umeng.socialize.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class h {

	public static ProgressDialog createProgressDialog(Context context, CharSequence title, CharSequence message,
			boolean indeterminate) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		return dialog;
	}
}
