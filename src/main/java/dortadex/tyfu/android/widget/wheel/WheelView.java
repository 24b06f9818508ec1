/*
 * Draws a vertical wheel of adapter texts and turns it by touch. currentItem is the row drawn
 * centred, and scrollOffset shifts every row by that many pixels, with positive values moving rows
 * up. Each drag move adds to the offset. When the offset passes half a row, currentItem moves by
 * one and a row's height comes off the offset, so while items remain the offset stays within about
 * half a row. Release or cancel zeroes the offset, which snaps the wheel to the current item.
 * Changed listeners hear each one-step change of currentItem; scroll listeners hear the press and
 * the release.
 */
package dortadex.tyfu.android.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows around the current one; dragging turns it and
 * it snaps to the nearest row on release.
 */
public class WheelView extends View {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private WheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem;
	private float scrollOffset;
	private float lastY;
	/**
	 * Row height in pixels, 36 dp (108 px at density 3). It is fixed at construction and sets both
	 * the measured height and the step a drag must cover to change the item.
	 */
	private final float itemHeight;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = 36 * density;
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void setViewAdapter(WheelAdapter<?> adapter) {
		this.adapter = adapter;
		scrollOffset = 0;
		// Keeps currentItem inside the new adapter's range; with an empty or null adapter it
		// becomes 0. Changed listeners are not told of this change.
		if (currentItem >= count()) {
			currentItem = Math.max(0, count() - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Out-of-range indexes are ignored; there is no animation (animated is accepted for callers). */
	public void setCurrentItem(int index, boolean animated) {
		// Because count() is 0 while the adapter is empty or unset, every index is rejected then.
		if (index < 0 || index >= count()) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// A direct set drops any drag offset; setCurrentItemKeepingOffset puts it back when the
		// change happens mid-drag.
		scrollOffset = 0;
		invalidate();
		if (old != index) {
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
		}
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for visibleItems rows, e.g. 5 × 108 = 540 px, limited by what the parent's spec
		// allows.
		int height = resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		// Draws one extra row past each edge, so rows sliding in during a drag already exist; with
		// 5 visible, half is 3 and items current−3 to current+3 are tried.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count()) {
				continue;
			}
			float y = centerY + (i - currentItem) * itemHeight - scrollOffset;
			paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
			// Moving the baseline by half of ascent plus descent puts the text's vertical middle
			// on y.
			canvas.drawText(adapter.getItemText(i), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += lastY - event.getY();
			lastY = event.getY();
			// keep the offset within one row by moving the current item
			while (scrollOffset > itemHeight / 2 && currentItem < count() - 1) {
				// With 108 px rows, an offset of 60 becomes −48 and the next item becomes current.
				// At either end the index bound stops the loop, so the offset can grow past half a
				// row there.
				scrollOffset -= itemHeight;
				setCurrentItemKeepingOffset(currentItem + 1);
			}
			while (scrollOffset < -itemHeight / 2 && currentItem > 0) {
				scrollOffset += itemHeight;
				setCurrentItemKeepingOffset(currentItem - 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropping the remainder is the snap, since currentItem is already the row nearest the
			// centre.
			scrollOffset = 0;
			invalidate();
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this, currentItem);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void setCurrentItemKeepingOffset(int index) {
		// setCurrentItem zeroes scrollOffset, so the value is saved and restored to keep the drag
		// continuous.
		float offset = scrollOffset;
		setCurrentItem(index);
		scrollOffset = offset;
	}
}
