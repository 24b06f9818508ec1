/*
 * Runnable that passes one message and its offline flag to every chat fragment listener registered
 * on the manager, in list order, on whichever thread runs it.
 */
package dortadex.tyfu.android.ui.huanxin;

import com.easemob.chat.EMMessage;

/**
 * 通知所有会话UI监听器收到了新消息
 */
class NewMessageNotifier implements Runnable
{
	private final EMMessage message;
	private final boolean isOffline;
	final HuanxinManager manager;

	NewMessageNotifier(HuanxinManager manager, EMMessage message, boolean isOffline)
	{
		this.manager = manager;
		this.message = message;
		this.isOffline = isOffline;
	}

	@Override
	public void run()
	{
		for (HuanxinManager.ChatFragmentListener listener : manager.chatFragmentListeners)
		{
			listener.onNewMessage(message, isOffline);
		}
	}
}
