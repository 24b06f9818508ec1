/*
 * Dismisses a single-button dialog opened from a group member row's view holder. The click does
 * nothing else, so the dialog works as a plain notice.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

import dortadex.tyfu.android.viewext.SingleButtonDialog;

class ConfirmDismissClickListener implements View.OnClickListener
{
	final GroupDetailsActivity.GroupMemberAdapter.MemberViewHolder owner;
	
	private final SingleButtonDialog dialog;
	
	ConfirmDismissClickListener(GroupDetailsActivity.GroupMemberAdapter.MemberViewHolder owner, SingleButtonDialog dialog)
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
