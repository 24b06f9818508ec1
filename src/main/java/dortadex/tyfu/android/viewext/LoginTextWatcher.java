/*
 * Text watcher for login layouts: only afterTextChanged acts, calling textWatcherAfterChanged so
 * the layout rechecks its fields after each edit, for example to enable the login button.
 */
package dortadex.tyfu.android.viewext;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher
        implements TextWatcher {
    final LoginBaseLayout layout;

    LoginTextWatcher(LoginBaseLayout loginbaselayout) {
        this.layout = loginbaselayout;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        this.layout.textWatcherAfterChanged();
    }
}
