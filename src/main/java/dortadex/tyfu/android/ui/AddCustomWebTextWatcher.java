/*
 * Text watcher holding a reference to an AddCustomWebActivity; all three callbacks return without
 * acting, so typing in the watched field changes nothing in that activity.
 */
package dortadex.tyfu.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

class AddCustomWebTextWatcher implements TextWatcher {
	final AddCustomWebActivity activity;

	AddCustomWebTextWatcher(AddCustomWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable text) {
	}
}
