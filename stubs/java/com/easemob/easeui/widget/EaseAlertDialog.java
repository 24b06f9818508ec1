// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): a confirm dialog that
// reports OK or cancel to its user.
package com.easemob.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class EaseAlertDialog extends AlertDialog {
	public interface AlertDialogUser {
		void onResult(boolean confirmed, Bundle bundle);
	}

	public EaseAlertDialog(Context context, String title, String msg, final Bundle bundle, final AlertDialogUser user,
			boolean showCancel) {
		super(context);
		if (title != null) {
			setTitle(title);
		}
		setMessage(msg);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (user != null) {
					user.onResult(true, bundle);
				}
			}
		});
		if (showCancel) {
			setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (user != null) {
						user.onResult(false, bundle);
					}
				}
			});
		}
	}
}
