/*
 * Dismisses the share dialog and finishes the group list activity on click. Nothing is sent,
 * unlike the confirm listener, which sends the article first.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

import dortadex.tyfu.android.viewext.ShareArticleDialog;

class CancelGroupDeleteClickListener implements View.OnClickListener
{
	final GroupListActivity owner;
	
	private final ShareArticleDialog dialog;
	
	CancelGroupDeleteClickListener(GroupListActivity owner, ShareArticleDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		owner.finish();
	}
}
