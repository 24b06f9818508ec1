/*
 * Sends the activity's article to the group at the saved position, then closes the dialog and
 * finishes the activity.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.text.TextUtils;
import android.view.View;

import dortadex.tyfu.android.viewext.ShareArticleDialog;

class ConfirmGroupDeleteClickListener implements View.OnClickListener
{
	final GroupListActivity owner;
	
	private final ShareArticleDialog dialog;
	
	private final int position;
	
	ConfirmGroupDeleteClickListener(GroupListActivity owner, ShareArticleDialog dialog, int position)
	{
		this.owner = owner;
		this.dialog = dialog;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		String returnMsg = dialog.returnEditString();
		
		owner.sendArticleMessage(owner.article,
				owner.groups.get(position).getGroupId());
		
		// Null or zero-length text is skipped, so only a non-empty note goes out, as a second
		// message after the article.
		if (!TextUtils.isEmpty(returnMsg))
		{
			owner.sendTextMessage(returnMsg, owner.groups.get(position).getGroupId());
		}
		dialog.dismiss();
		owner.finish();
	}
}
