/*
 * Confirm-button handler for clearing the chat: it closes the dialog, clears the EMChatManager
 * conversation stored under the fragment's l, then calls the fragment's m.refresh().
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;

import com.easemob.chat.EMChatManager;

class ClearChatConfirmListener implements View.OnClickListener {
	final ChatFragment outer;

	private final ConfirmDialog confirmDialog;

	ClearChatConfirmListener(ChatFragment outer, ConfirmDialog confirmDialog) {
		this.outer = outer;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		confirmDialog.dismiss();
		// 清空会话
		EMChatManager.getInstance().clearConversation(
				outer.l);
		outer.m.refresh();
	}
}
