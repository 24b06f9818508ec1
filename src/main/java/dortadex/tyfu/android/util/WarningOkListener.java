package dortadex.tyfu.android.util;

import android.content.DialogInterface;

/**
 * OK button of the missing-resource warning. It closes the warning and cancels any progress dialog
 * still showing.
 */
class WarningOkListener implements DialogInterface.OnClickListener {
	final DownloadHandler owner;

	WarningOkListener(DownloadHandler downloadHandler) {
		this.owner = downloadHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.owner.downloadDialog != null && owner.owner.downloadDialog.isShowing()) {//直接关闭蒙层
			// cancel rather than dismiss fires DownloadCancelListener, which also sets the
			// cancelled flag.
			owner.owner.downloadDialog.cancel();
		}
		dialog.cancel();
	}

}
