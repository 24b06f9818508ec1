/*
 * Wraps ListView's item clicks. setOnItemClickListener stores an ItemActionListener and registers
 * this view as the real listener, which subtracts the header count before forwarding the position.
 * On each press, if SiteAdapter.currentOpenItem is set and its direct parent is another view, it
 * is closed through SiteAdapter.ItemDeleteReset.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import dortadex.tyfu.android.adapter.SiteAdapter;

/**
 * ListView of swipe-to-delete rows (ListItemDeleteView): a touch on the list closes the open row,
 * and a row tap is reported by its position.
 */
public class ScrollListviewDeleteView extends ListView implements AdapterView.OnItemClickListener {
    public interface ItemActionListener {
        void onItemClick(int position);
    }

    private ItemActionListener itemActionListener;

    public ScrollListviewDeleteView(Context context) {
        super(context);
    }

    public ScrollListviewDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads ListView's setOnItemClickListener by parameter type rather than overriding
     * it.
     */
    public void setOnItemClickListener(ItemActionListener listener) {
        this.itemActionListener = listener;
        super.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemActionListener != null) {
            // With one header view, the first data row at list position 1 is reported as 0.
            itemActionListener.onItemClick(position - getHeaderViewsCount());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An open row whose parent is this list is left to its own press handling in
        // ListItemDeleteView.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && SiteAdapter.currentOpenItem != null
                && SiteAdapter.currentOpenItem.getParent() != this) {
            SiteAdapter.ItemDeleteReset();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
