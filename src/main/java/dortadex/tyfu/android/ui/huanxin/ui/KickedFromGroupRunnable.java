/*
 * Logs being kicked from a group, then refreshes the conversation list. While the fragment is
 * paused it instead sets needRefresh and returns without refreshing.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import dortadex.tyfu.android.util.Logger;

class KickedFromGroupRunnable implements Runnable
{
	final ConversationListFragment.GroupChangeObserver owner;
	
	private final String groupId;
	private final String groupName;
	
	KickedFromGroupRunnable(ConversationListFragment.GroupChangeObserver owner, String groupId, String groupName)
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
				ConversationListFragment.TAG + "被踢出群组(ID="
						+ groupId + "," + "name=" + groupName + ")");
		if (owner.fragment.paused) {
			owner.fragment.needRefresh = true;
			return;
		} else {
			owner.fragment.refreshConversations();
			return;
		}
	}
}
