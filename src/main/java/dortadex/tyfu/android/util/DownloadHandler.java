package dortadex.tyfu.android.util;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import dortadex.zhyq.android.R;

/**
 * Runs on the Looper that DownloadHelper's handler is bound to, so the views are only touched
 * there.
 */
class DownloadHandler extends Handler {
	final DownloadHelper owner;

	DownloadHandler(DownloadHelper downloadHelper) {
		this.owner = downloadHelper;
	}
	@Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
        case 1: // 下载进度
        	owner.progressBar.setProgress(owner.progress);
        	owner.progressText.setText(owner.downloadedSize + "/" + owner.totalSize);
        	break;
        case 2: // 下载完成
        	// Completion clears the background id of the finished download, so the same document can
        	// be requested again.
        	owner.downloadDialog.dismiss();
			owner.downloadedIds.remove(Integer.valueOf(msg.arg1));
			owner.showCompleteDialog(owner.context.getResources().getString(R.string.download_complete), "“" + owner.documentName + "”"
					+ owner.context.getResources().getString(R.string.download_complete_one)
					+ "/Plat/Reports/" + owner.context.getResources().getString(R.string.download_complete_two));
        	break;
        // Sent for any status other than 200 and for a failed download. Falling into default here has no effect.
        case 3: // 资源不存在
        	new AlertDialog.Builder(owner.context).setTitle(owner.context.getResources().getString(R.string.warning)).setMessage(owner.context.getResources().getString(R.string.resources_not_exist))
    		.setPositiveButton(owner.context.getResources().getString(R.string.determine), new WarningOkListener(this))
    		.create().show();
		default:
			break;
		}
    }
}
