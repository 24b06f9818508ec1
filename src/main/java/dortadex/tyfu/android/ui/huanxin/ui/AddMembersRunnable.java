/*
 * Adds a list of user IDs to the activity's group and reports back through the activity's handler.
 * It sends message 9 on success, which reloads the group, or message 10 carrying the exception,
 * which shows a failure toast.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;

class AddMembersRunnable implements Runnable
{
	final GroupDetailsActivity owner;
	
	private final ArrayList members;
	
	AddMembersRunnable(GroupDetailsActivity owner, ArrayList members)
	{
		this.owner = owner;
		this.members = members;
	}
	
	@Override
	public void run()
	{
		try
		{
			String[] newmembers = (String[]) members.toArray((new String[0]));
			// A group owner adds the users directly; anyone else can only send them invitations.
			if (owner.isGroupOwner)
			{
				EMGroupManager.getInstance()
						.addUsersToGroup(owner.groupId, newmembers);
			}
			else
			{
				EMGroupManager.getInstance().inviteUser(
						owner.groupId, newmembers, null);
			}
			owner.handler.sendEmptyMessage(9);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			owner.handler.sendMessage(owner.handler.obtainMessage(10, e));
		}
	}
}
