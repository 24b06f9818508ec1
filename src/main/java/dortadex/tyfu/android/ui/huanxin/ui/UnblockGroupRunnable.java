/*
 * Unblocks the activity's group messages, then posts message 1, which deselects the block icon, or
 * message 2 on any exception.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import com.easemob.chat.EMGroupManager;

class UnblockGroupRunnable implements Runnable
{
	final GroupDetailsActivity owner;
	
	UnblockGroupRunnable(GroupDetailsActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		try
		{
			EMGroupManager.getInstance().unblockGroupMessage(owner.groupId);
			owner.handler.sendEmptyMessage(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			owner.handler.sendEmptyMessage(2);
		}
	}
}
