/*
 * Keeps the send and more buttons in step with the input: any text shows send and hides more, and
 * an empty field reverses this. Only onTextChanged acts; the other two callbacks are empty.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PrimaryMenuTextWatcher implements TextWatcher {
    final EaseChatPrimaryMenuX primaryMenu;
    PrimaryMenuTextWatcher(EaseChatPrimaryMenuX x) {
        this.primaryMenu = x;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing the first character flips to send; deleting the last one flips back to more.
        if (!TextUtils.isEmpty(s)) {
            primaryMenu.moreButton.setVisibility(View.GONE);
            primaryMenu.sendButton.setVisibility(View.VISIBLE);
        }
        else {
            primaryMenu.moreButton.setVisibility(View.VISIBLE);
            primaryMenu.sendButton.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
}
