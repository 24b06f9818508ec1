/*
 * Passes every onSizeChanged call to an optional SizeChangeListener, after TextView's own
 * handling, with the new and old width and height.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that reports size changes (the update dialog fits its height to the lines).
 */
public class UpdateTextView extends TextView {
    public interface SizeChangeListener {
        void sizeChanged(int w, int h, int oldw, int oldh);
    }

    private SizeChangeListener sizeChangeListener;

    public UpdateTextView(Context context) {
        super(context);
    }

    public UpdateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangeListener(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after super, so the listener sees the sizes already assigned by layout. With no
        // listener set, the change is only handled by TextView.
        if (sizeChangeListener != null) {
            sizeChangeListener.sizeChanged(w, h, oldw, oldh);
        }
    }
}
