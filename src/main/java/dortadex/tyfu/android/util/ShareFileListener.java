package dortadex.tyfu.android.util;

import android.content.DialogInterface;

import java.io.File;

/**
 * Neutral button of the completion dialog. With chooseApp set it re-downloads over the existing
 * file, otherwise it forwards the file.
 */
class ShareFileListener implements
DialogInterface.OnClickListener {
	final DownloadHelper owner;

	ShareFileListener(DownloadHelper downloadHelper) {
		this.owner = downloadHelper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 重新下载或转发文件
		if (owner.chooseApp) {
			// overwrite must be set before the call, because showDownloadDialog checks it and
			// resets it. chooseApp stays set, so the next completion dialog offers re-download
			// again.
			owner.overwrite = true;
			owner.showDownloadDialog(owner.downloadUrl, owner.documentName, owner.reportId);
		} else {
			owner.transmitFile(new File(owner.filePath));
			owner.chooseApp = false;
		}
	}

}
