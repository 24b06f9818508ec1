/*
 * Runnable that hands one command message to every chat fragment listener registered on the
 * manager, in list order, on whichever thread runs it.
 */
package dortadex.tyfu.android.ui.huanxin;

import com.easemob.chat.EMMessage;

/**
 * 通知所有会话UI监听器收到了新的命令消息
 */
class NewCmdMessageNotifier implements Runnable
{
	private final EMMessage message;
	final HuanxinManager manager;

	NewCmdMessageNotifier(HuanxinManager manager, EMMessage message)
	{
		this.manager = manager;
		this.message = message;
	}

	@Override
	public void run()
	{
		for (HuanxinManager.ChatFragmentListener listener : manager.chatFragmentListeners)
		{
			listener.onNewCmdMessage(message);
		}
	}
}
