/*
 * Swaps the input field's background between active and normal drawables as focus changes, and on
 * gaining focus also tells the primary menu's listener, if any, that the text field was clicked,
 * so a focus move counts like a tap.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.view.View;

import dortadex.zhyq.android.R;

class PrimaryMenuFocusListener implements View.OnFocusChangeListener {
    final EaseChatPrimaryMenuX primaryMenu;
    PrimaryMenuFocusListener(EaseChatPrimaryMenuX x) {
        primaryMenu = x;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            primaryMenu.editTextLayout.setBackgroundResource(R.drawable.ease_input_bar_bg_active);
            if (primaryMenu.listener != null) {
                primaryMenu.listener.onEditTextClicked();
            }
        }
        else {
            primaryMenu.editTextLayout.setBackgroundResource(R.drawable.ease_input_bar_bg_normal);
        }
    }
}
