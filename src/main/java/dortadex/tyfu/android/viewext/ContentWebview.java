/*
 * A WebView that forwards every scroll position change, both the new and the previous offsets, to
 * an optional listener set with setScrollListener.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll position to a listener.
 */
public class ContentWebview extends WebView {
    public interface ScrollListener {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    private ScrollListener scrollListener;

    public ContentWebview(Context context) {
        super(context);
    }

    public ContentWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling behaves as in a plain WebView.
        if (scrollListener != null) {
            scrollListener.onSChanged(l, t, oldl, oldt);
        }
    }
}
