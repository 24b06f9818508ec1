/*
 * Dismisses the given confirm dialog on click with no other action, so the group details activity
 * stays as it was.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;

class CancelDialogClickListener implements View.OnClickListener
{
	final GroupDetailsActivity owner;
	
	private final ConfirmDialog dialog;
	
	CancelDialogClickListener(GroupDetailsActivity owner, ConfirmDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
