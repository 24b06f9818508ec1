/*
 * Click handler that sets the activity's webType to 0 before calling resetForm, so the reset sees
 * the new type.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.view.View.OnClickListener;

class WebTypeDefaultClick implements OnClickListener {
	final AdvanceWeiBoActivity activity;
	WebTypeDefaultClick(AdvanceWeiBoActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.webType=0;
		activity.resetForm();
	}
}
