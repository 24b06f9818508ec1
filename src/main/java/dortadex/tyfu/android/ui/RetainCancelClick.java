/*
 * Click handler that only dismisses the activity's retain warning dialog without saving anything.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.view.View.OnClickListener;

class RetainCancelClick implements OnClickListener {
	final AdvanceWeiBoActivity activity;
	RetainCancelClick(AdvanceWeiBoActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.retainWarnDialog.dismiss();
	}
}
