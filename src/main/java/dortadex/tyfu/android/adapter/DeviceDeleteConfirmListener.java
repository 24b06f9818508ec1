/*
 * Handles the confirm button for deleting a device account. On the hosting activity it shows a
 * progress dialog, records the device being deleted, then sends the delete request keyed by the
 * device's username, with the activity as the first argument. Finally it closes the confirmation
 * dialog. The adapter's context must be a MobelDeviceActivity, or the casts throw
 * ClassCastException.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.UserAccount;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.MobelDeviceActivity;
import dortadex.tyfu.android.viewext.ConfirmDialog;

class DeviceDeleteConfirmListener implements android.view.View.OnClickListener
{

	final DeviceDeleteListener listener;
	private final UserAccount device;
	private final ConfirmDialog dialog;
	DeviceDeleteConfirmListener(DeviceDeleteListener deviceDeleteListener, UserAccount device,
			ConfirmDialog dialog) {
		this.listener = deviceDeleteListener;
		this.device = device;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		((MobelDeviceActivity) listener.adapter.context).showProgressDialog();
		((MobelDeviceActivity) listener.adapter.context).setDeleteDevice(device);
		RequestManager.getInstance().deleteMobelDevice(
				(MobelDeviceActivity) listener.adapter.context, 196,
				device.getUsername());

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
