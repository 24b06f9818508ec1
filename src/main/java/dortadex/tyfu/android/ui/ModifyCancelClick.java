/*
 * Cancel handler for the modify warning that does more than close it. It first opens the
 * activity's delete-folder-data confirmation for the same folder, then dismisses the modify
 * dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.view.View.OnClickListener;

import dortadex.tyfu.android.entity.Subscription;

class ModifyCancelClick implements OnClickListener {
	private final Subscription folder;
	final AdvanceWeiBoActivity activity;
	ModifyCancelClick(AdvanceWeiBoActivity activity,Subscription folder){
		this.activity=activity;
		this.folder=folder;
	}

	@Override
	public void onClick(View v) {
		activity.showDeleteFolderDataConfirmDialog(folder);
		activity.modifyWarnDialog.dismiss();
	}
}
