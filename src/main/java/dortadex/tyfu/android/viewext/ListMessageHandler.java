/*
 * Handles ListMessageView messages. Code 0 sets the toast view to GONE and plays a light fade-out
 * animation on it. Code 1 calls getDataInFirst with the view's taskId. Other codes are ignored.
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
class ListMessageHandler extends Handler {
    final ListMessageView messageView;
	ListMessageHandler(ListMessageView messageView) {
		this.messageView = messageView;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 0:
			messageView.toastView.setVisibility(View.GONE);
			Animation ap = AnimationUtils.loadAnimation(messageView.getContext(),
					R.anim.alpha_lightdisappear);
			messageView.toastView.startAnimation(ap);
			break;
		case 1:
			// taskId is read when the message is handled, not when it was sent.
			messageView.getDataInFirst(messageView.taskId);
			break;
		default:
			break;
		}
	}
}
