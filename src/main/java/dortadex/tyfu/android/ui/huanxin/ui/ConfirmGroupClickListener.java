/*
 * Forwards the stored message to the group at the saved list position, then sends the dialog's
 * typed text if there is any, and finally closes both the dialog and the activity.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.text.TextUtils;
import android.view.View;

import dortadex.tyfu.android.viewext.ShareArticleDialog;

class ConfirmGroupClickListener implements View.OnClickListener
{
	final GroupListActivity owner;
	
	private final ShareArticleDialog dialog;
	
	private final int position;
	
	ConfirmGroupClickListener(GroupListActivity owner,
			ShareArticleDialog dialog, int position)
	{
		this.owner = owner;
		this.dialog = dialog;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		String returnMsg = dialog.returnEditString();
		// The position is looked up again at click time, so it must still index owner.groups.
		owner.forwardExistingMessage(owner.groups.get(position).getGroupId(),
				owner.forwardMsgId);
		if (!TextUtils.isEmpty(returnMsg))
		{
			owner.sendTextMessage(returnMsg, owner.groups.get(position).getGroupId());
		}
		dialog.dismiss();
		owner.finish();
	}
}
