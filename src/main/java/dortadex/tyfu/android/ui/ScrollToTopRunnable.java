/*
 * Selects the last adapter row in the refreshable list, e.g. index 9 of 10 items; an empty adapter
 * yields -1.
 */
package dortadex.tyfu.android.ui;

import android.widget.ListView;

class ScrollToTopRunnable implements java.lang.Runnable {

	ScrollToTopRunnable(final FeedBackActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
        activity.listView.getRefreshableView().setSelection(activity.adapter.getCount() - 1);
	}

	final FeedBackActivity activity;
}
