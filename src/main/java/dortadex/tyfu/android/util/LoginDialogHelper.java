package dortadex.tyfu.android.util;

import android.app.Dialog;
import android.content.Context;

import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.zhyq.android.R;

/**
 * The logout confirmation: "confirm" logs out (LogoutClickListener); one dialog at a time.
 */
public class LoginDialogHelper {
	static Dialog loginDialog;

	public void showLogoutDialog(Context context) {
		if (loginDialog != null && loginDialog.isShowing()) {
			return;
		}
		ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogTheme,
				context.getString(R.string.prompt), context.getString(R.string.log_out_verification));
		dialog.setPositiveOnClickListener(new LogoutClickListener(this, context));
		dialog.setOnDismissListener(new DialogDismissListener2(this));
		loginDialog = dialog;
		dialog.show();
	}
}
