/*
 * Handles a horizontal drag by scrolling the row's own content. The interceptor records the press
 * and claims the gesture once the finger has moved more than 20 pixels sideways. onTouchEvent then
 * keeps the scroll between 0 and the delete button's width, and on release snaps the row open or
 * shut. This view and its siblings read and write the shared static SiteAdapter.currentOpenItem,
 * so a press on one row closes any other open row.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import dortadex.tyfu.android.adapter.SiteAdapter;

/**
 * Swipe-to-delete row: its last child (the delete button) sits past the right edge, and a swipe left
 * reveals it. Only one row is open at a time (SiteAdapter.currentOpenItem).
 */
public class ListItemDeleteView extends LinearLayout {
    /**
     * When false, touches get LinearLayout's default handling and the row is forced shut.
     */
    private boolean enableSliding = true;
    /**
     * downX and downScroll hold the finger x and the scroll offset at ACTION_DOWN; each move's
     * scroll is measured from them.
     */
    private float downX;
    private int downScroll;

    public ListItemDeleteView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ListItemDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setEnableSliding(boolean enableSliding) {
        this.enableSliding = enableSliding;
        if (!enableSliding) {
            reSet();
        }
    }

    /** Closes the row. */
    public void reSet() {
        scrollTo(0, 0);
        if (SiteAdapter.currentOpenItem == this) {
            SiteAdapter.currentOpenItem = null;
        }
    }

    /**
     * Returns the width of the last child when there are at least two children, otherwise 0. With
     * 0, every move is clamped to [0, 0] and the row cannot open.
     */
    private int deleteWidth() {
        View delete = getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
        return delete == null ? 0 : delete.getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the first child fills the row; the delete button lies beyond it
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSliding) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downScroll = getScrollX();
            // A press on this row closes a different row that is open, before any drag starts.
            if (SiteAdapter.currentOpenItem != null && SiteAdapter.currentOpenItem != this) {
                SiteAdapter.currentOpenItem.reSet();
            }
            // Returning false on the press lets the children still receive it, so plain taps on
            // the row keep working.
            return false;
        }
        // Only a move of more than 20 pixels in x from the press takes the gesture from the
        // children; smaller moves stay taps.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableSliding) {
            return super.onTouchEvent(ev);
        }
        int max = deleteWidth();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScroll = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises the scroll. Example: press at x 300 with the row shut, then
                // the finger at 240 gives 0 + 300 - 240 = 60, which is clamped to [0, max].
                int x = (int) (downScroll + downX - ev.getX());
                scrollTo(Math.max(0, Math.min(max, x)), 0);
                // Once the row is being dragged, this stops the list from taking the gesture over
                // as a vertical scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the button width the row snaps fully open and becomes the shared open
                // row. For example, with max 160 a release at 81 opens and one at 80 shuts.
                if (getScrollX() > max / 2) {
                    scrollTo(max, 0);
                    SiteAdapter.currentOpenItem = this;
                } else {
                    reSet();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
