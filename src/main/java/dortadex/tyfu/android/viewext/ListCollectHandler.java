/*
 * Handles ListCollectView messages. Code 0 sets the toast text to GONE and plays a fade-out
 * animation on it. Code 1 makes the view fetch its data online again. Any other code does nothing.
 */
package dortadex.tyfu.android.viewext;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dortadex.zhyq.android.R;

@SuppressLint("HandlerLeak")
class ListCollectHandler extends Handler {
	final ListCollectView collectView;
	ListCollectHandler(ListCollectView collectView) {
		this.collectView = collectView;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			collectView.toastText.setVisibility(View.GONE);
			Animation ap = AnimationUtils.loadAnimation(collectView.getContext(),
					R.anim.alpha_lightdisappear);
			collectView.toastText.startAnimation(ap);
			break;
		case 1:
			// The fetch runs on whichever thread owns this handler's looper.
			collectView.getOnlineData();
			break;
		default:
			break;
		}
	}
};
