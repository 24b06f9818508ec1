/*
 * A ListView whose rows can be reordered by dragging. A long press records the row as
 * dragPosition. While a drag is active, each move over another row calls exchange and then
 * setEmptyItemIndex on the adapter, provided the adapter implements DragItemListener. Otherwise
 * the calls go to a DragListenerAdapter created for this view. Releasing or cancelling the touch
 * passes -1 and ends the drag.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView whose rows can be reordered: a long press picks a row up, moving over another row
 * exchanges the two (the adapter does the move when it is a DragItemListener).
 */
public class DragListView extends ListView implements AdapterView.OnItemLongClickListener {
    public interface DragItemListener {
        void setEmptyItemIndex(int index);

        void exchange(int from, int to);
    }

    private boolean dragFlag = true;
    private int dragPosition = INVALID_POSITION;

    public DragListView(Context context) {
        super(context);
        setOnItemLongClickListener(this);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    public void setDragFlag(boolean dragFlag) {
        this.dragFlag = dragFlag;
    }

    private DragItemListener listener() {
        // The listener is looked up on every call, so swapping the adapter takes effect at once.
        // The fallback object is created anew each time.
        return getAdapter() instanceof DragItemListener ? (DragItemListener) getAdapter() : new DragListenerAdapter(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!dragFlag) {
            return false;
        }
        dragPosition = position;
        // The picked-up row is reported as the empty item.
        listener().setEmptyItemIndex(position);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Hovering over the current row, or over empty space, changes nothing. Each new row
            // crossed triggers one exchange, so a fast move from row 2 to row 5 swaps 2 and 5
            // directly.
            if (position != INVALID_POSITION && position != dragPosition) {
                DragItemListener l = listener();
                l.exchange(dragPosition, position);
                l.setEmptyItemIndex(position);
                dragPosition = position;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Passing -1 tells the listener that no row is empty anymore.
            listener().setEmptyItemIndex(-1);
            dragPosition = INVALID_POSITION;
        }
        // Every event during a drag is consumed without reaching ListView, so the list does not
        // scroll or fire clicks while a row is being moved.
        return true;
    }
}
