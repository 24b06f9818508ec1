/*
 * Fetches the details activity's group from the server, saves it locally, stores it in the
 * activity, and then sends message 0 with a Boolean result.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

class LoadGroupRunnable implements Runnable
{
	final GroupDetailsActivity owner;
	
	LoadGroupRunnable(GroupDetailsActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		// Stays false unless all three steps finish, so an EaseMobException yields false and the
		// handler skips loadGroup.
		boolean succeeded = false;
		try
		{
			EMGroup returnGroup = EMGroupManager.getInstance().getGroupFromServer(
					owner.groupId);
			EMGroupManager.getInstance().createOrUpdateLocalGroup(
					returnGroup);
			owner.group = returnGroup;
			succeeded = true;
		}
		catch (com.easemob.exceptions.EaseMobException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// the result is reported once, also when another error escapes
			owner.handler.sendMessage(owner.handler.obtainMessage(0, succeeded));
		}
	}
}
