/*
 * Turns message codes into feedback on ListExportView. Code 0 fades out the toast text. Codes 1 to
 * 5 show short toasts: file already exists, network connection failed, download succeeded,
 * download error, and SD card not mounted.
 */
package dortadex.tyfu.android.viewext;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import dortadex.zhyq.android.R;

class ListExportHandler extends Handler {
	final ListExportView exportView;
	ListExportHandler(ListExportView exportView) {
		this.exportView = exportView;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			exportView.toastText.setVisibility(View.GONE);
			Animation ap = AnimationUtils.loadAnimation(exportView.getContext(),
					R.anim.alpha_lightdisappear);
			exportView.toastText.startAnimation(ap);
			break;
		case 1:
			CustomToast.makeText(exportView.context, "文件已经存在", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			CustomToast.makeText(exportView.context, "网络连接失败", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			CustomToast.makeText(exportView.context, "下载成功", Toast.LENGTH_SHORT).show();
            // On success, the file of the item current at handling time is opened right after the
            // toast.
            exportView.openFIle(exportView.currentItem);
			break;
		case 4:
            // On a download error, the local copy of the current item is deleted first, so the
            // retry message follows the cleanup.
            exportView.localDelete(exportView.currentItem);
			CustomToast.makeText(exportView.context, "下载异常,请重新下载", Toast.LENGTH_SHORT).show();
			break;

		case 5:
			CustomToast.makeText(exportView.context, "SD卡未挂载，不能下载文件", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
