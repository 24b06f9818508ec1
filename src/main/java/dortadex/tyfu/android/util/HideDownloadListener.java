/*
 * Hide button of the progress dialog. The download keeps running and the document id is recorded,
 * so repeat requests are refused with a toast until it completes.
 */
package dortadex.tyfu.android.util;

import android.content.DialogInterface;
import android.widget.Toast;

import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

class HideDownloadListener implements
		DialogInterface.OnClickListener {
	final DownloadHelper owner;
	private final int position;

	HideDownloadListener(DownloadHelper downloadHelper, int position) {
		this.owner = downloadHelper;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CustomToast.makeText(owner.context,
				owner.context.getResources().getString(R.string.downloads_background), Toast.LENGTH_SHORT).show();
		owner.downloadedIds.add(position);
		// hide keeps the dialog object, so later progress updates and the completion dismiss still
		// act on it.
		owner.downloadDialog.hide();
		owner.cancelled = false;
	}

}
