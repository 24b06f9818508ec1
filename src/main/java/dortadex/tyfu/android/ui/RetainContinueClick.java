/*
 * Continue handler for the retain warning. It saves the folder through the activity as it is,
 * leaving pendingType and the clear flag alone, then dismisses the dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.view.View.OnClickListener;

import dortadex.tyfu.android.entity.Subscription;

class RetainContinueClick implements OnClickListener {
	final AdvanceWeiBoActivity activity;
	private final Subscription folder;
	RetainContinueClick(AdvanceWeiBoActivity activity,Subscription folder){
		this.activity=activity;
		this.folder=folder;
	}

	@Override
	public void onClick(View v) {
		activity.saveCategory(folder);
		activity.retainWarnDialog.dismiss();
	}
}
