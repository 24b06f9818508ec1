/*
 * Blocks messages from the activity's group, then posts handler message 3, which selects the block
 * icon, or message 4 for a toast on any exception.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import com.easemob.chat.EMGroupManager;

class BlockGroupRunnable implements Runnable
{
	final GroupDetailsActivity owner;
	
	BlockGroupRunnable(GroupDetailsActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		try
		{
			EMGroupManager.getInstance().blockGroupMessage(owner.groupId);
			owner.handler.sendEmptyMessage(3);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			owner.handler.sendEmptyMessage(4);
		}
	}
}
