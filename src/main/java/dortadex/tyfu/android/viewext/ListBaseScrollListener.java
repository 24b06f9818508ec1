package dortadex.tyfu.android.viewext;

import android.widget.AbsListView;

/**
 * Lets the chart header carousel run only while the header is scrolled into view.
 */
class ListBaseScrollListener implements AbsListView.OnScrollListener {
	final ListBaseView listView;

	ListBaseScrollListener(ListBaseView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Runs on every scroll step, so the carousel stays on while either header is even partly
	 * visible.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position 0 is the pull-to-refresh header, 1 the chart header.
		listView.setCarousel(firstVisibleItem <= 1);
	}
}
