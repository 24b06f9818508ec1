/*
 * Asks the adapter to redraw its rows when the device dialog closes, so the list shows the
 * device's current values.
 */
package dortadex.tyfu.android.adapter;

import android.content.DialogInterface;

class DeviceEditDismissListener implements DialogInterface.OnDismissListener
{

	final DeviceEditListener listener;
	DeviceEditDismissListener(DeviceEditListener deviceEditListener) {
		this.listener = deviceEditListener;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		listener.adapter.notifyDataSetChanged();
	}
}
