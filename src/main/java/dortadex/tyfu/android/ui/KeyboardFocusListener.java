/*
 * Shows the custom keyboard for keywordEdit whenever the watched view gains focus; losing focus
 * does nothing here.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class KeyboardFocusListener implements android.view.View.OnFocusChangeListener {
	
	KeyboardFocusListener(final EnterCharacterActivity activity) {
		super();
		this.activity = activity;
	}

	public void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
            activity.keyboardLayout.disPlayKeyBoard(activity.keywordEdit);
		}
	}

	final EnterCharacterActivity activity;
}
