/*
 * Clears the manager's dialog reference when the guest warning dialog closes.
 */
package dortadex.tyfu.android.viewext;

import android.content.DialogInterface;

class GuestWarnDismissListener implements DialogInterface.OnDismissListener {
	final GuestWarnDialogManager manager;

	GuestWarnDismissListener(GuestWarnDialogManager dialogManager) {
		manager = dialogManager;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		manager.guestDialog = null;
	}
}
