package dortadex.tyfu.android.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message handler of the online bid screen.
 */
class OnlineBidHandler extends Handler {
	
	OnlineBidHandler(final OnlineBidActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(final Message msg) {
		switch (msg.what) {
			// Only what == 1 acts and shows the upload dialog; other codes are ignored.
			case 1: {
                activity.showUploadDialog();
				break;
			}
		}
		super.handleMessage(msg);
	}

	final OnlineBidActivity activity;
}
