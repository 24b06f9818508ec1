/*
 * Only dismisses the given confirm dialog on click; no group action is taken and the activity
 * stays open.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;

class DismissClickListener implements View.OnClickListener
{
	final GroupDetailsActivity owner;
	
	private final ConfirmDialog dialog;
	
	DismissClickListener(GroupDetailsActivity owner, ConfirmDialog dialog)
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
