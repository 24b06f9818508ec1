/*
 * Sets three RecommendActivity flags when a page is selected: page 0 clears all of them, page 1
 * sets the first and third, and page 2 sets all three.
 */
package dortadex.tyfu.android.ui;

import android.support.v4.view.ViewPager;

class RecommendPageChangeListener implements ViewPager.OnPageChangeListener {

	RecommendPageChangeListener(final RecommendActivity activity) {
		super();
		this.activity = activity;
	}

	public void onPageScrollStateChanged(final int arg0) {
		
	}

	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
	}

	public void onPageSelected(final int arg0) {
		// Any other page index leaves the flags as they were, and the scroll callbacks are
		// ignored.
		switch (arg0) {
			case 0:
                activity.setProperty(false, false, false);
				break;
			case 1:
                activity.setProperty(true, false, true);
				break;
			case 2:
                activity.setProperty(true, true, true);
				break;
		}
	}

	final RecommendActivity activity;
}
