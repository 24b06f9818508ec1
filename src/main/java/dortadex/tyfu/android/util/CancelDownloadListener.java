/*
 * Cancel button of the download progress dialog: it closes the dialog, deletes the partial file
 * and sets the flag that ends the download loop.
 */
package dortadex.tyfu.android.util;

import android.content.DialogInterface;

class CancelDownloadListener implements
DialogInterface.OnClickListener {
	final DownloadHelper owner;

	CancelDownloadListener(DownloadHelper downloadHelper) {
		this.owner = downloadHelper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.downloadDialog.dismiss();
		owner.file.delete();
		owner.cancelled = true;
	}

}
