/*
 * Focus listener that calls the activity's setKeyboardVisibility with View.GONE each time its view
 * gains focus. Losing focus does nothing.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class DescFocusListener implements OnFocusChangeListener {
	final AdvanceWeiBoActivity activity;

	DescFocusListener(AdvanceWeiBoActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus)
			activity.setKeyboardVisibility(View.GONE);
	}
}
