/*
 * A timer step for ViewPagerEx's auto-scroll: it advances the shared page counter and asks the
 * pager's handler to show the new page.
 */
package dortadex.tyfu.android.viewext;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
	final ViewPagerEx viewPager;

	AutoScrollTask(ViewPagerEx viewPagerEx) {
		viewPager = viewPagerEx;
	}

	@Override
	public void run() {
		// isTouching is static, so while it is set every pager skips its tick.
		if (!ViewPagerEx.isTouching) {
			viewPager.currentItem.incrementAndGet();
			viewPager.handler.sendEmptyMessage(1);
		}
	}
}
