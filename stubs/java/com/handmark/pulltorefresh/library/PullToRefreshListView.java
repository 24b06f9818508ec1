// Stand-in for Android-PullToRefresh (not served by any registry): a ListView with pull-to-refresh, last-item callback and a pinned section header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private OnLastItemVisibleListener lastItemListener;
	private AbsListView.OnScrollListener scrollListener;
	private boolean lastItemVisible;
	private f pinnedAdapter;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The list gets the indicator as its first header (so the code's own rows start at 1). */
	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new PinnedListView(context, attrs);
		list.setId(android.R.id.list);
		FrameLayout frame = new FrameLayout(context);
		frame.addView(loadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		list.addHeaderView(frame, null, false);
		list.setOnScrollListener(this);
		return list;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getRefreshableView();
		return list.getFirstVisiblePosition() == 0
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	public void setAdapter(ListAdapter adapter) {
		pinnedAdapter = adapter instanceof f ? (f) adapter : null;
		getRefreshableView().setAdapter(adapter);
	}

	public void addHeaderView(View view) {
		getRefreshableView().addHeaderView(view);
	}

	public void addFooterView(View view) {
		getRefreshableView().addFooterView(view);
	}

	public void setDividerHeight(int height) {
		getRefreshableView().setDividerHeight(height);
	}

	/** A header drawn over the top of the list for the section of the first visible row (adapter must implement f). */
	public void setPinnedHeader(View header) {
		if (header.getLayoutParams() == null) {
			header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		((PinnedListView) getRefreshableView()).pinned = header;
		getRefreshableView().requestLayout();
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
		((PinnedListView) view).configurePinned(firstVisibleItem);
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && lastItemListener != null) {
			lastItemListener.onLastItemVisible();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private final class PinnedListView extends ListView {
		View pinned;
		private boolean pinnedVisible;

		PinnedListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		void configurePinned(int position) {
			pinnedVisible = pinned != null && pinnedAdapter != null && pinnedAdapter.getPinnedHeaderState(position) != 0;
			if (!pinnedVisible) {
				return;
			}
			int height = pinned.getMeasuredHeight();
			int top = 0;
			View first = getChildAt(0);
			if (pinnedAdapter.getPinnedHeaderState(position) == 2 && first != null && first.getBottom() < height) {
				top = first.getBottom() - height;
			}
			pinnedAdapter.configurePinnedHeader(pinned, position, height == 0 ? 255 : 255 * (height + top) / height);
			pinned.layout(0, top, getWidth(), top + height);
			invalidate();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (pinned != null) {
				measureChild(pinned, widthMeasureSpec, heightMeasureSpec);
			}
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			if (pinned != null) {
				configurePinned(getFirstVisiblePosition());
			}
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			if (pinnedVisible) {
				drawChild(canvas, pinned, getDrawingTime());
			}
		}
	}
}
