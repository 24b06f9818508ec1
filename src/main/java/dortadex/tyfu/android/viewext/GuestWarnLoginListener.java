/*
 * Handles the dialog's positive button by calling jumpToLogOrReg(true).
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

class GuestWarnLoginListener implements View.OnClickListener {
	final GuestWarnDialogManager manager;

	GuestWarnLoginListener(GuestWarnDialogManager dialogManager) {
		manager = dialogManager;
	}

	@Override
	public void onClick(View v) {
		manager.jumpToLogOrReg(true);
	}
}
