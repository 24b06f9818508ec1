/*
 * Replaces the contents of the activity's group list with the freshly loaded groups, keeping the
 * same list object.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import java.util.List;

class ReplaceGroupsRunnable implements Runnable
{
	final LoadGroupsRunnable owner;
	
	private final List groups;
	
	ReplaceGroupsRunnable(LoadGroupsRunnable owner, List groups)
	{
		this.owner = owner;
		this.groups = groups;
	}
	
	@Override
	public void run()
	{
		owner.owner.groups.clear();
		owner.owner.groups.addAll(groups);
	}
}
