/*
 * Forwards every touch it receives to the primary menu listener's onPressToSpeakBtnTouch and
 * returns its answer, or false when no listener is set.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.view.MotionEvent;
import android.view.View;

class PrimaryMenuTouchListener implements View.OnTouchListener {
    final EaseChatPrimaryMenuX primaryMenu;
    
    PrimaryMenuTouchListener(EaseChatPrimaryMenuX x) {
        primaryMenu = x;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (primaryMenu.listener != null) {
            return primaryMenu.listener.onPressToSpeakBtnTouch(v, event);
        }
        return false;
    }
}
