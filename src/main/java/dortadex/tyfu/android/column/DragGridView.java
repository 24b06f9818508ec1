/*
 * Runs drag reordering from touch events. dispatchTouchEvent records each press and, for a
 * draggable cell, queues longPressTask for 800 ms unless the finger leaves the cell or lifts. Once
 * dragMode is on, onTouchEvent moves a bitmap copy of the cell with the finger, asks the adapter
 * to reorder when the finger crosses a swappable cell, and queues autoScrollTask. The adapter's
 * hidden item marks the empty cell, and dispatchDraw paints the bitmap over the children.
 */
package dortadex.tyfu.android.column;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of subscribed topics that can be reordered: a long press on a draggable item
 * (DragGridAdapter2.isDraged) lifts it, the others slide aside as it is moved, and the grid
 * scrolls while it is held near the top or bottom edge.
 */
public class DragGridView extends GridView {
    private static final long LONG_PRESS_MILLIS = 800;

    /**
     * Main-thread handler for both queued tasks; lifting or cancelling the touch removes them from
     * it.
     */
    final Handler handler = new Handler();
    final Runnable autoScrollTask = new AutoScrollTask(this);
    private final Runnable longPressTask = new LongPressDragTask(this);
    Vibrator vibrator;
    boolean dragMode;
    /**
     * Checked by swapTo, which makes no new swap while this is false.
     */
    boolean animationIdle = true;
    View downView;
    int downPosition = INVALID_POSITION;
    int downX, downY;
    int moveX, moveY;
    int topScrollBorder, bottomScrollBorder;
    int currentPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private int offsetX, offsetY;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private DragGridAdapter2 dragAdapter() {
        return getAdapter() instanceof DragGridAdapter2 ? (DragGridAdapter2) getAdapter() : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                downPosition = pointToPosition(downX, downY);
                if (downPosition != INVALID_POSITION && dragAdapter() != null
                        && dragAdapter().isDraged(downPosition)) {
                    // The child index is the adapter position minus the first visible position:
                    // position 14 with 12 first visible is child 2.
                    downView = getChildAt(downPosition - getFirstVisiblePosition());
                    // The edge bands are the top and bottom fifth of the grid: for a height of
                    // 1000 px the borders are 200 and 800.
                    topScrollBorder = getHeight() / 5;
                    bottomScrollBorder = getHeight() * 4 / 5;
                    handler.postDelayed(longPressTask, LONG_PRESS_MILLIS);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the pressed cell before the long press fires cancels it, so the gesture
                // stays a normal scroll or tap.
                if (!dragMode && downView != null && !isTouchInView(downView, (int) ev.getX(), (int) ev.getY())) {
                    handler.removeCallbacks(longPressTask);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressTask);
                handler.removeCallbacks(autoScrollTask);
                break;
            default:
                break;
        }
        // Events are always passed on, so the grid scrolls and clicks as usual until drag mode
        // takes over in onTouchEvent.
        return super.dispatchTouchEvent(ev);
    }

    private static boolean isTouchInView(View view, int x, int y) {
        return x >= view.getLeft() && x <= view.getRight() && y >= view.getTop() && y <= view.getBottom();
    }

    /** Lifts the item at position: it is drawn under the finger and its cell is left empty. */
    void startDrag(int position, int x, int y) {
        downView.setDrawingCacheEnabled(true);
        Bitmap cache = downView.getDrawingCache();
        // A copy is kept because destroyDrawingCache below releases the cached bitmap; with no
        // cache, nothing is drawn under the finger.
        dragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
        downView.destroyDrawingCache();
        // The offsets keep the grab point under the finger: a cell with left 100 pressed at x 130
        // gives offsetX 30, so at x 300 the image's left edge is drawn at 270.
        offsetX = x - downView.getLeft();
        offsetY = y - downView.getTop();
        moveX = x;
        moveY = y;
        currentPosition = position;
        dragAdapter().setHideItem(position);
        dragAdapter().refreshView(position);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragMode) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getX();
                moveY = (int) ev.getY();
                invalidate();
                swapTo(pointToPosition(moveX, moveY));
                // Posted on every move while dragging; lifting or cancelling removes it.
                handler.post(autoScrollTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void swapTo(int target) {
        if (target == INVALID_POSITION || target == currentPosition || !animationIdle
                || !dragAdapter().isSwap(target)) {
            return;
        }
        dragAdapter().reorderItems(currentPosition, target);
        // The empty cell moves with the dragged item to its new index.
        dragAdapter().setHideItem(target);
        ViewTreeObserver observer = getViewTreeObserver();
        // The listener runs before the next frame, after the grid has laid out the new order.
        observer.addOnPreDrawListener(new PreDrawRelayout(this, observer, target));
    }

    private void stopDrag() {
        dragMode = false;
        handler.removeCallbacks(autoScrollTask);
        if (dragAdapter() != null) {
            // -1 hides no item, so every cell shows again.
            dragAdapter().setHideItem(-1);
        }
        if (downView != null) {
            downView.setVisibility(View.VISIBLE);
        }
        dragBitmap = null;
        downView = null;
        currentPosition = INVALID_POSITION;
        invalidate();
    }

    /** The items between the old and new cell of the dragged one slide one cell over. */
    void animateReorder(int oldPosition, int newPosition) {
        boolean forward = newPosition > oldPosition;
        List<Animator> animators = new ArrayList<Animator>();
        // The range covers the cells that moved: from old 2 to new 5 it is 2..4, each starting at
        // the spot of the cell to its right; from old 5 to new 2 it is 3..5, each starting at the
        // spot of the cell to its left.
        int from = Math.min(oldPosition, newPosition) + (forward ? 0 : 1);
        int to = Math.max(oldPosition, newPosition) - (forward ? 1 : 0);
        for (int pos = from; pos <= to; pos++) {
            View view = getChildAt(pos - getFirstVisiblePosition());
            View previous = getChildAt(pos + (forward ? 1 : -1) - getFirstVisiblePosition());
            // Cells off screen have no child view and are skipped without animation.
            if (view == null || previous == null) {
                continue;
            }
            // Each view starts offset to its former cell and animates back to zero offset, which
            // is its new cell.
            animators.add(ObjectAnimator.ofFloat(view, "translationX", previous.getLeft() - view.getLeft(), 0));
            animators.add(ObjectAnimator.ofFloat(view, "translationY", previous.getTop() - view.getTop(), 0));
        }
        if (animators.isEmpty()) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(300);
        set.addListener(new AnimationStateListener(this));
        set.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so the lifted image sits on top of them.
        super.dispatchDraw(canvas);
        if (dragMode && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, null);
        }
    }
}
