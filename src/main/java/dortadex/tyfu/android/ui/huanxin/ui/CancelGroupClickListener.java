/*
 * On click, closes the share dialog and then finishes the group list activity, so the screen is
 * left without anything being sent.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

import dortadex.tyfu.android.viewext.ShareArticleDialog;

class CancelGroupClickListener implements View.OnClickListener
{
	final GroupListActivity owner;
	
	private final ShareArticleDialog dialog;
	
	CancelGroupClickListener(GroupListActivity owner, ShareArticleDialog dialog)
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
