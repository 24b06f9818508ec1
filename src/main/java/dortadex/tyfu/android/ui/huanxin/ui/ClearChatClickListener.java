/*
 * On click, wipes the conversation stored under the activity's group ID, tells the user with a
 * toast, and then closes the confirm dialog, all on the calling thread.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;

import com.easemob.chat.EMChatManager;

class ClearChatClickListener implements View.OnClickListener
{
	final GroupDetailsActivity owner;
	
	private final ConfirmDialog dialog;
	
	ClearChatClickListener(GroupDetailsActivity owner, ConfirmDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		EMChatManager.getInstance().clearConversation(
				owner.groupId);
		owner.showToast("聊天记录已被清空");
		dialog.dismiss();
	}
}
