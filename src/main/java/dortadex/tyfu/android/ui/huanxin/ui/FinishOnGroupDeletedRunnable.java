/*
 * Closes the details activity only when the given group ID equals the one it shows; events for any
 * other group are ignored.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

class FinishOnGroupDeletedRunnable implements Runnable
{
	final GroupDetailsActivity.GroupChangeListener owner;
	
	private final String groupId;
	
	FinishOnGroupDeletedRunnable(GroupDetailsActivity.GroupChangeListener owner, String groupId)
	{
		this.owner = owner;
		this.groupId = groupId;
	}
	
	@Override
	public void run() {
		if (owner.activity.groupId.equals(groupId))
			owner.activity.finish();
	}
}
