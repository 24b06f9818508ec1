// Stand-in for Android-PullToRefresh (not served by any registry): a frame that refreshes its view on a pull from the top.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The obfuscated name of OnRefreshListener that part of the code implements. */
	public interface e_2<V extends View> extends OnRefreshListener<V> {
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** The indicator: pull hint, last refresh time, refreshing label. Subclasses place it. */
	protected final TextView loadingView;
	private final T refreshableView;
	private final float density;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> refreshListener;
	private boolean refreshing;
	private boolean scrollingWhileRefreshing;
	private boolean pulling;
	private float downX;
	private float downY;
	private long refreshTime;
	private CharSequence refreshingLabel = "正在刷新...";

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		loadingView = new TextView(context);
		loadingView.setGravity(Gravity.CENTER);
		loadingView.setCompoundDrawablePadding((int) (8 * density));
		loadingView.setVisibility(GONE);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view is scrolled to its top, so a pull starts a refresh. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public void setScrollingWhileRefreshingEnabled(boolean enabled) {
		scrollingWhileRefreshing = enabled;
	}

	/**
	 * Both flags are ignored and this view itself is returned, whereas the library returns a proxy
	 * over the loading layouts the flags select.
	 */
	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return this;
	}

	@Override
	public void setRefreshingLabel(CharSequence label) {
		refreshingLabel = label;
		if (refreshing) {
			loadingView.setText(label);
		}
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		if (drawable != null) {
			drawable.setBounds(0, 0, (int) (24 * density), (int) (24 * density));
		}
		loadingView.setCompoundDrawables(drawable, null, null, null);
	}

	public void setRefreshTime(long time) {
		refreshTime = time;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Starts a refresh as if pulled, and calls the listener at once; doScroll shows the indicator. */
	public final void setRefreshing(boolean doScroll) {
		if (refreshing) {
			return;
		}
		refreshing = true;
		if (doScroll) {
			showLoading(refreshingLabel, 0);
		}
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	/**
	 * The indicator is hidden at once, where the library scrolls its header back out of sight.
	 */
	public final void onRefreshComplete() {
		refreshing = false;
		loadingView.setVisibility(GONE);
	}

	/**
	 * The indicator is a text line whose top padding grows with the pull. The library instead
	 * scrolls the whole layout to reveal a header with an animated image.
	 */
	private void showLoading(CharSequence text, float pull) {
		int pad = (int) (12 * density);
		loadingView.setPadding(0, Math.max(pad, (int) pull - (int) (40 * density)), 0, pad);
		loadingView.setText(text);
		loadingView.setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return !scrollingWhileRefreshing;
		}
		if (mode == Mode.DISABLED) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			pulling = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dy = event.getY() - downY;
			pulling = dy > touchSlop && dy > Math.abs(event.getX() - downX) && isReadyForPull();
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return !scrollingWhileRefreshing;
		}
		if (!pulling) {
			return false;
		}
		float pull = (event.getY() - downY) / 2;
		boolean enough = pull >= 60 * density;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			CharSequence text = enough ? "松开刷新" : "下拉刷新";
			if (refreshTime > 0) {
				text = text + "\n最后更新：" + DateFormat.format("MM-dd HH:mm", refreshTime);
			}
			showLoading(text, pull);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			loadingView.setVisibility(GONE);
			if (enough && event.getActionMasked() == MotionEvent.ACTION_UP) {
				setRefreshing(true);
			}
			break;
		}
		return true;
	}
}
