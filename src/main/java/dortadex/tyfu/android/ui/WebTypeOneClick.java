/*
 * Click handler that sets the activity's webType to 1 and then calls resetForm, so the form is
 * rebuilt for that type.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.view.View.OnClickListener;

class WebTypeOneClick implements OnClickListener {
	final AdvanceWeiBoActivity activity;
	WebTypeOneClick(AdvanceWeiBoActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.webType=1;
		activity.resetForm();
	}
}
