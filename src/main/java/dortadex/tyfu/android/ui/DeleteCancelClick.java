/*
 * Click handler that only dismisses the activity's delete warning dialog and leaves the folder and
 * the pending state untouched.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.view.View.OnClickListener;

class DeleteCancelClick implements OnClickListener {

	final AdvanceWeiBoActivity activity;
	DeleteCancelClick(AdvanceWeiBoActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteWarnDialog.dismiss();
	}
}
