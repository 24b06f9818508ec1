/*
 * Close button of the completion dialog; clearing chooseApp makes the next Open or neutral press
 * use the plain open and forward actions.
 */
package dortadex.tyfu.android.util;

import android.content.DialogInterface;

class CloseDialogListener implements
		DialogInterface.OnClickListener {
	final DownloadHelper owner;

	CloseDialogListener(DownloadHelper downloadHelper) {
		this.owner = downloadHelper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.chooseApp = false;
		dialog.dismiss();
	}

}
