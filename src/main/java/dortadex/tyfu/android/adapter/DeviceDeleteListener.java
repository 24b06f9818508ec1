/*
 * Handles the delete button of one device row. Each click builds and shows a new confirmation
 * dialog in the adapter's context. It then attaches two listeners bound to that dialog: a confirm
 * listener that issues the delete, and a cancel listener that only dismisses it.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.UserAccount;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.zhyq.android.R;

class DeviceDeleteListener implements View.OnClickListener
{

	final MobileDeviceAdapter adapter;

	private final UserAccount device;
	DeviceDeleteListener(MobileDeviceAdapter mobileDeviceAdapter,UserAccount device) {
		this.adapter = mobileDeviceAdapter;
		this.device = device;
	}

	@Override
	public void onClick(View v) {
		final ConfirmDialog dialog = new ConfirmDialog(adapter.context, R.style.DialogTheme,
				"提示", "您确定要删除吗？");
		dialog.show();

		dialog.setPositiveOnClickListener(new DeviceDeleteConfirmListener(this, device, dialog));

		dialog.setCancleOnClickListener(new DeviceDeleteCancelListener(this, dialog));
	}
}
