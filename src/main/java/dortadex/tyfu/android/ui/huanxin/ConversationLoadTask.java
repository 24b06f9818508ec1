/*
 * Loads all chat conversations and then all groups on whatever thread runs it, clearing the
 * manager's matching loading flag after each step; if a load throws, its flag and any later flag
 * stay set and the failure is only logged.
 */
package dortadex.tyfu.android.ui.huanxin;

import dortadex.tyfu.android.util.Logger;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

/**
 * 加载会话和群组
 */
class ConversationLoadTask implements Runnable
{
	final HuanxinManager manager;
	
	ConversationLoadTask(HuanxinManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void run()
	{
		try
		{
			// 【重新】加载会话
			EMChatManager.getInstance().loadAllConversations();
			manager.conversationsLoading = false;
			// 【重新】加载群组
			EMGroupManager.getInstance().loadAllGroups();
			manager.groupsLoading = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.e("DortadexApp", "加载会话和群组失败");
		}
	}
}
