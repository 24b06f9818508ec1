/*
 * Finishes the group details activity if the given ID matches its groupId; any other ID leaves it
 * open. The activity's groupId must be non-null for equals.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

class FinishOnGroupRemovedRunnable implements Runnable
{
	final GroupDetailsActivity.GroupChangeListener owner;
	
	private final String groupId;
	
	FinishOnGroupRemovedRunnable(GroupDetailsActivity.GroupChangeListener owner, String groupId)
	{
		this.owner = owner;
		this.groupId = groupId;
	}

	@Override
	public void run()
	{
		if (owner.activity.groupId.equals(groupId))
			owner.activity.finish();
	}
}
