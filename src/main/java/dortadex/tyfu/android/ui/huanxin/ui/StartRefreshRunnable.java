/*
 * Shows the refresh spinner first, then calls the activity's onRefresh directly.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

class StartRefreshRunnable implements Runnable
{
	final GroupListActivity owner;
	
	StartRefreshRunnable(GroupListActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.refreshLayout.setRefreshing(true);
		owner.onRefresh();
	}
}
