/*
 * Handles the cancel button of the device delete confirmation. It only dismisses the dialog, and
 * only when the dialog exists and is still showing.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;

class DeviceDeleteCancelListener implements android.view.View.OnClickListener
{

	final DeviceDeleteListener listener;
	private final ConfirmDialog dialog;
	DeviceDeleteCancelListener(DeviceDeleteListener deviceDeleteListener, ConfirmDialog dialog) {
		this.listener = deviceDeleteListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
