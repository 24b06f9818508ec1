/*
 * A ScrollView that reports to an OnSChangedListener whether scrolling has stopped. When a touch
 * is released or cancelled it posts a message to a ScrollStateHandler built with this view. The
 * package-visible fields hold the stop flag, the last scroll offset and the listener, and they are
 * shared with that handler.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener whether scrolling has stopped: after a touch ends, the position
 * is polled (ScrollStateHandler) until it settles.
 */
public class CustomScrollview extends ScrollView {
    public interface OnSChangedListener {
        void onSChanged(boolean stopped);
    }

    /**
     * These fields are package visible so that the handler, which is given this view, can read and
     * update them.
     */
    boolean scrollStopped = true;
    int lastScrollY;
    Handler scrollHandler = new ScrollStateHandler(this);
    OnSChangedListener scrollChangedListener;

    public CustomScrollview(Context context) {
        super(context);
    }

    public CustomScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomScroolChangeListener(OnSChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Pending messages with what 1 are removed before what 0 is posted, so every release
            // or cancel begins from a fresh message 0.
            scrollHandler.removeMessages(1);
            scrollHandler.sendEmptyMessage(0);
        }
        return super.onTouchEvent(ev);
    }
}
