package dortadex.tyfu.android.viewext;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class HeaderHandler extends Handler {

	final HeaderView headerView;

	HeaderHandler(HeaderView header) {
		this.headerView = header;
	}

	/**
	 * Auto-scroll step for the header pager; reschedules itself, so it keeps running until the
	 * callbacks are removed.
	 */
	@Override
	public void handleMessage(Message msg) {
		// Advance to the next page unless the user is touching the pager
		if (!headerView.viewPager.isTouch()) {
			// The index only grows; the modulo in HeaderClickListener maps it back onto the chart
			// list.
			int index = headerView.viewPager.getCurrentItem() + 1;



			headerView.viewPager.setCurrentItem(index);
		}
		headerView.startCarousel();
	}
}
