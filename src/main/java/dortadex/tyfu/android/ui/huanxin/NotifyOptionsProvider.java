/*
 * Answers EaseUI's notification settings: the speaker is always on, while vibration, sound and
 * whether to notify at all are read from the chat SDK's current options on every call, whatever
 * the message.
 */
package dortadex.tyfu.android.ui.huanxin;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * 设置通知属性
 */
class NotifyOptionsProvider implements com.easemob.easeui.b.a_2.c_2
{
	final HuanxinManager manager;

	NotifyOptionsProvider(HuanxinManager manager)
	{
		this.manager = manager;
	}

	@Override
	public boolean isSpeakerOpened() // 是否打开扬声器 true为始终启用
	{
		return true;
	}

	@Override
	public boolean isMsgVibrateAllowed(EMMessage message) // 是否震动
	{
		return EMChatManager.getInstance().getChatOptions().getNoticedByVibrate();
	}

	@Override
	public boolean isMsgSoundAllowed(EMMessage message)// 是否声音
	{
		return EMChatManager.getInstance().getChatOptions().getNoticedBySound();
	}

	@Override
	public boolean isMsgNotifyAllowed(EMMessage message) // 收到消息时，是否使用通知
	{
		// Whether to notify follows the combined sound-and-vibrate option, not the separate sound
		// or vibrate settings.
		return EMChatManager.getInstance().getChatOptions().getNotifyBySoundAndVibrate();
	}
}
