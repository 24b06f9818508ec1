/*
 * Runs when the progress dialog is cancelled, for example by Back: it dismisses the dialog and
 * sets the flag that stops the download loop.
 */
package dortadex.tyfu.android.util;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final DownloadHelper owner;

	DownloadCancelListener(DownloadHelper downloadHelper) {
		this.owner = downloadHelper;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		owner.cancelled = true;
	}

}
