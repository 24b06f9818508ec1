/*
 * On each attach it posts message 0, delayed three seconds, to a WelcomeHideHandler bound to this
 * layout. On detach it removes any pending message 0, so the handler never runs for a layout that
 * has left the window.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Welcome overlay: shown when attached, hidden by WelcomeHideHandler after a few seconds.
 */
public class ShowWelcomeLayout extends FrameLayout {
    private static final long SHOW_MILLIS = 3000;
    private final Handler hideHandler = new WelcomeHideHandler(this);

    public ShowWelcomeLayout(Context context) {
        super(context);
    }

    public ShowWelcomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hideHandler.sendEmptyMessageDelayed(0, SHOW_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the message before detaching also cancels the hide when the layout goes away
        // early.
        hideHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }
}
