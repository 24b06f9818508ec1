/*
 * Removes the view holder's member from the adapter activity's group and records the outcome in
 * succeeded. It always posts RemoveMemberUiRunnable, which reads that flag.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import com.easemob.chat.EMGroupManager;

class RemoveMemberRunnable implements Runnable
{
	final GroupDetailsActivity.GroupMemberAdapter.MemberViewHolder owner;
	
	/**
	 * Written in run and read on the UI thread after the post.
	 */
	boolean succeeded;
	
	RemoveMemberRunnable(GroupDetailsActivity.GroupMemberAdapter.MemberViewHolder owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		try
		{
			EMGroupManager.getInstance().removeUserFromGroup(
					owner.adapter.activity.groupId, owner.memberId);
			
			succeeded = true;
		}
		catch (com.easemob.exceptions.EaseMobException e)
		{
			e.printStackTrace();
			
			succeeded = false;
		}
		finally
		{
			owner.adapter.activity.runOnUiThread(new RemoveMemberUiRunnable(this));
		}
	}
}
