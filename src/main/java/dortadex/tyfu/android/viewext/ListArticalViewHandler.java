/*
 * Handles ListArticalView messages. Code 0 sets the toast text to GONE and plays a light fade-out
 * animation on it. Other codes are ignored.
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
class ListArticalViewHandler extends Handler {
	final ListArticalView listArticalView;

	ListArticalViewHandler(ListArticalView listArticalView) {
		this.listArticalView = listArticalView;
	}

	@Override
	public void handleMessage(Message msg) {

		// Only msg.what is read; the arguments and obj carried by the message are ignored.
		switch (msg.what) {
		case 0:
			listArticalView.toastText
					.setVisibility(View.GONE);
			Animation ap = AnimationUtils.loadAnimation(
					listArticalView.getContext(), R.anim.alpha_lightdisappear);
			listArticalView.toastText
					.startAnimation(ap);
			break;
		default:
			break;
		}
	}
}
