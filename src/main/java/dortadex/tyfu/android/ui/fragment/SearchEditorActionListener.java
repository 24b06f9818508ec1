/*
 * Starts a website search from the search box when the keyboard's send action is used or an Enter
 * key event arrives. It passes the current website-type label to lifterWebsite.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 搜索文本视图事件监听
 */

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchFragment owner;

    SearchEditorActionListener(SearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int id, KeyEvent event) {
        // A null event means the action came from the soft keyboard, so the event is checked only
        // when one is present.
        if (id == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String priority = owner.websiteTypeText.getText().toString();
            owner.lifterWebsite(priority);
            // Returning true marks the action as handled.
            return true;
        }
        // Any other action is left to the default handling.
        return false;
    }
}
