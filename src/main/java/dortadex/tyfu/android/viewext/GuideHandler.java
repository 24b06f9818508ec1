/*
 * A Handler that starts GuideLayout's hide animation on the guide group for every message,
 * whatever its contents.
 */
package dortadex.tyfu.android.viewext;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class GuideHandler extends Handler {
	final GuideLayout layout;

	GuideHandler(GuideLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		layout.guideGroup.startAnimation(layout.hideAnimation);
	}
}
