/*
 * Logs that a group was dissolved, then refreshes the conversation list. If the fragment is
 * paused, it only sets needRefresh and does not refresh, and the paused and running paths are the
 * only two outcomes.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import dortadex.tyfu.android.util.Logger;

class GroupDissolvedRunnable implements Runnable
{
	final ConversationListFragment.GroupChangeObserver owner;
	
	private final String groupId;
	private final String groupName;
	
	GroupDissolvedRunnable(ConversationListFragment.GroupChangeObserver owner, String groupId, String groupName)
	{
		this.owner = owner;
		this.groupId = groupId;
		this.groupName = groupName;
	}
	
	@Override
	public void run()
	{
		Logger.warn(
				"DortadexApp",
				ConversationListFragment.TAG + "群组(ID="
						+ groupId + "," + "name=" + groupName
						+ ")已经解散");
		if (owner.fragment.paused) {
			owner.fragment.needRefresh = true;
			return;
		} else {
			owner.fragment.refreshConversations();
			return;
		}
	}
}
