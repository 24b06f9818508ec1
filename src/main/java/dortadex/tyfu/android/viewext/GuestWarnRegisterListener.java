/*
 * Handles the dialog's cancel button by calling jumpToLogOrReg(false).
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

class GuestWarnRegisterListener implements View.OnClickListener {
	final GuestWarnDialogManager manager;

	GuestWarnRegisterListener(GuestWarnDialogManager dialogManager) {
		manager = dialogManager;
	}

	@Override
	public void onClick(View v) {
		manager.jumpToLogOrReg(false);
	}
}
