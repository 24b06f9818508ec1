package dortadex.tyfu.android.util;

import android.content.DialogInterface;

import java.io.File;

/**
 * Open button of the completion dialog. With chooseApp set it offers the filtered chooser,
 * otherwise it opens the file directly; chooseApp is cleared afterwards.
 */
class OpenFileListener implements
		DialogInterface.OnClickListener {
	final DownloadHelper owner;
	OpenFileListener(DownloadHelper downloadHelper) {
		this.owner = downloadHelper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 打开文件
		if (owner.chooseApp) {
			owner.openFile(new File(owner.filePath));
		} else {
			owner.openFileDirectly(new File(owner.filePath));
		}
		owner.chooseApp = false;
	}

}
