/*
 * When the add-device dialog closes, inserts any device it produced at the top of
 * MobelDeviceActivity's list, refreshes the adapter and rewrites the capacity notice.
 */
package dortadex.tyfu.android.ui;

import android.content.DialogInterface;

import dortadex.tyfu.android.viewext.DeviceDialog;

class AddDeviceDismissListener implements android.content.DialogInterface.OnDismissListener {
	
	AddDeviceDismissListener(final MobelDeviceActivity activity, final DeviceDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onDismiss(final DialogInterface arg0) {
		// A dialog closed without a device returns null here, and the list and text stay as they
		// are.
		if (dialog.getDevice() != null) {
            activity.deviceList.add(0, dialog.getDevice());
            activity.deviceAdapter.notifyDataSetChanged();
			// Remaining is maxDevices minus the new size, e.g. 5 − 3 = 2 shows the "can add 2
			// more" text; 0 or less shows the limit-reached text.
			if (activity.maxDevices - activity.deviceList.size() > 0) {
                activity.noticeText.setText("还能添加" + (activity.maxDevices - activity.deviceList.size()) + "个设备，点击添加");
			} else {
                activity.noticeText.setText("设备已经达到最大数");
			}
		}
	}

	private final DeviceDialog dialog;
	final MobelDeviceActivity activity;
}
