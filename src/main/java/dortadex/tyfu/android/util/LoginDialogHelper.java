package dortadex.tyfu.android.util;

import android.app.Dialog;

/**
 * Holds the logout confirmation dialog that LogoutClickListener closes and DialogDismissListener2 clears.
 */
public class LoginDialogHelper {
	/**
	 * One shared static, so only one such dialog is held at a time.
	 */
	static Dialog loginDialog;
}
