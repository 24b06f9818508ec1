/*
 * Rebuilds its content on every initDatas call: it drops any previous child, adds one horizontal
 * LinearLayout, and fills it with the adapter's views for positions 0 to count - 1. Each view gets
 * this view as its click listener. A click is turned back into an index from where the clicked
 * view sits inside that container.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import dortadex.tyfu.android.adapter.ShareGridAdapter;

/**
 * Horizontally scrolling row of share items built from a ShareGridAdapter; taps go to its listener.
 */
public class MyHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {
    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    private OnItemClickListener itemClickListener;
    private LinearLayout container;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void initDatas(ShareGridAdapter adapter, int count) {
        removeAllViews();
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
        for (int i = 0; i < count; i++) {
            // Views are always built fresh, with no convertView, because the container is new on
            // each call.
            View item = adapter.getView(i, null, container);
            item.setOnClickListener(this);
            container.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until a listener has been set; otherwise the index is the child's
        // order in the container.
        if (itemClickListener != null) {
            itemClickListener.onClick(v, container.indexOfChild(v));
        }
    }
}
