/*
 * Renames the activity's group on the server and posts handler message 11 or 12. Message 11 shows
 * the group's current name and broadcasts it, and message 12 reports any failure with a toast.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import com.easemob.chat.EMGroupManager;

class ChangeGroupNameRunnable implements Runnable
{
	final GroupDetailsActivity owner;
	
	private final String newName;
	
	ChangeGroupNameRunnable(GroupDetailsActivity owner, String newName)
	{
		this.owner = owner;
		this.newName = newName;
	}
	
	@Override
	public void run()
	{
		try
		{
			EMGroupManager.getInstance().changeGroupName(owner.groupId, newName);
			owner.handler.sendEmptyMessage(11);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			owner.handler.sendEmptyMessage(12);
		}
	}
}
