/*
 * Copies the group's current name into the name text view, which must happen on the UI thread.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

class UpdateGroupNameRunnable implements Runnable
{
	final GroupDetailsActivity owner;
	
	UpdateGroupNameRunnable(GroupDetailsActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.groupNameText.setText(owner.group.getGroupName());
	}
}
