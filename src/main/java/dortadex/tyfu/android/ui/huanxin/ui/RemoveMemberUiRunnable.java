/*
 * Hides the progress dialog, then acts only while the adapter is still in edit mode. It leaves
 * edit mode, then reloads the group on success, or redraws the list and shows a failure toast.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

class RemoveMemberUiRunnable implements Runnable
{
	final RemoveMemberRunnable owner;
	
	RemoveMemberUiRunnable(RemoveMemberRunnable owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.owner.adapter.activity.progressDialog.dismiss();
		
		if (owner.owner.adapter.editMode)
		{
			owner.owner.adapter.editMode = false;
			if (owner.succeeded)
			{
				owner.owner.adapter.activity.loadGroup();
			}
			else
			{
				owner.owner.adapter.notifyDataSetChanged();
				owner.owner.adapter.activity.showToast("删除群成员失败");
			}
		}
	}
}
