/*
 * Handles the edit button of one device row by opening a new DeviceDialog on that row's account. A
 * dismiss listener is registered that refreshes the adapter, so the list redraws whenever the
 * dialog closes.
 */
package dortadex.tyfu.android.adapter;

import android.app.Dialog;
import android.view.View;

import dortadex.tyfu.android.entity.UserAccount;
import dortadex.tyfu.android.viewext.DeviceDialog;

class DeviceEditListener implements View.OnClickListener
{
	final MobileDeviceAdapter adapter;
	private final UserAccount device;

	DeviceEditListener(MobileDeviceAdapter mobileDeviceAdapter, UserAccount device) {
		this.adapter = mobileDeviceAdapter;
		this.device = device;
	}

	@Override
	public void onClick(View v) {
		Dialog dialog = new DeviceDialog(adapter.context, device);
		dialog.setOnDismissListener(new DeviceEditDismissListener(this));
		dialog.show();
	}
}
