/*
 * Runs after every group load, failed or not: it enables image loading, redraws the list and stops
 * the refresh spinner.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

class FinishLoadRunnable implements Runnable
{
	final LoadGroupsRunnable owner;
	
	FinishLoadRunnable(LoadGroupsRunnable owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.owner.adapter.setLoadImage(true);
		owner.owner.adapter.notifyDataSetChanged();
		owner.owner.refreshLayout.setRefreshing(false);
	}
}
