/*
 * Rebuilds the group list: it fetches the groups from the server, re-fetches and saves each
 * group's details, reloads them all from local storage, and hands that list to the UI thread.
 * Timings are printed to standard output.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.List;

class LoadGroupsRunnable implements Runnable
{
	final GroupListActivity owner;
	
	LoadGroupsRunnable(GroupListActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		try
		{
			long start = System.currentTimeMillis();
			
			System.out.println("loadGroupsFromServer-->startTime="
					+ start);
			
			List<EMGroup> grouplist = EMGroupManager.getInstance()
					.getGroupsFromServer();
			// One server request per group, so the load time grows with the number of groups.
			for (EMGroup emgroup : grouplist)
			{
				EMGroup returnGroup = EMGroupManager.getInstance()
						.getGroupFromServer(emgroup.getGroupId());
				EMGroupManager.getInstance().createOrUpdateLocalGroup(
						returnGroup);
			}
			EMGroupManager.getInstance().loadAllGroups();
			List<EMGroup> newGroups = EMGroupManager.getInstance()
					.getAllGroups();
			
			System.out.println("loadGroupsFromServer-->用时："
					+ (System.currentTimeMillis() - start) + "ms");
			
			owner.runOnUiThread(new ReplaceGroupsRunnable(this, newGroups));
		}
		catch (com.easemob.exceptions.EaseMobException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Posted even when loading throws, so the spinner stops although ReplaceGroupsRunnable
			// was never posted.
			owner.runOnUiThread(new FinishLoadRunnable(this));
		}
	}
}
