/*
 * Handler for the online-bid upload that opens the upload dialog, drives its max and progress, and
 * reports the result by toast and hint text.
 */
package dortadex.tyfu.android.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import dortadex.tyfu.android.viewext.CustomToast;

class OnlineBidHandler extends Handler {
	
	OnlineBidHandler(final OnlineBidActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(final Message msg) {
		switch (msg.what) {
			// 1 starts the upload; 2, 4 and 5 come from OnlineBidUploadTask.
			case 1: {
                activity.showUploadDialog();
				break;
			}
			case 2: // done: arg1 is the HTTP status, obj the server's reply
				// Any status other than 200 shows the failure toast and leaves hintText unchanged;
				// on 200, the reply must be a JSON object with photo_path.
				boolean ok = msg.arg1 == 200;
				CustomToast.makeText(activity, ok ? "上传成功" : "上传失败", Toast.LENGTH_SHORT).show();
				if (ok) {
					activity.hintText.setText("已上传：" + JSON.parseObject(String.valueOf(msg.obj)).getString("photo_path"));
				}
				break;
			case 4:
				// Cases 4 and 5 use uploadDialog, so it must exist before they arrive; any other
				// what value only reaches the base class.
				activity.uploadDialog.setMax(msg.arg1);
				break;
			case 5:
				activity.uploadDialog.setProgress(msg.arg1);
				break;
		}
		super.handleMessage(msg);
	}

	final OnlineBidActivity activity;
}
