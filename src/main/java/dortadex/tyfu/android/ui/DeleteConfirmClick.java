/*
 * Confirm handler for the delete warning. It sets the activity's pendingType and the folder's
 * clear flag to 0, saves the folder through the activity, and then dismisses the dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.view.View.OnClickListener;

import dortadex.tyfu.android.entity.Subscription;

class DeleteConfirmClick implements OnClickListener {
	final AdvanceWeiBoActivity activity;
	private final Subscription folder;
	DeleteConfirmClick(AdvanceWeiBoActivity activity,Subscription folder){
		this.activity=activity;
		this.folder=folder;
	}

	@Override
	public void onClick(View v) {
		activity.pendingType=0;
		folder.setClearflag(0);
		activity.saveCategory(folder);
		activity.deleteWarnDialog.dismiss();
	}

}
