/*
 * Fills in the notification shown for an incoming message while the app is in the background: the
 * app name as title, a fixed small icon, the manager's launch intent, a count summary and a
 * ticker. The ticker is the sender's name plus a preview built by MessageDigestUtil. The sender's
 * name comes from the manager's user lookup.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.content.Intent;

import dortadex.zhyq.android.R;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;

/**
 * 当应用程序在后台时，提供通知属性。 设置应用程序的通知内容，通知新消息的来源。
 */
class NotificationProvider implements com.easemob.easeui.c.d_2.a_2
{
	final HuanxinManager manager;

	NotificationProvider(HuanxinManager manager)
	{
		this.manager = manager;
	}

	@Override
	public String getTitle(EMMessage message)
	{
		return manager.appContext.getString(R.string.app_name);
	}

	@Override
	public int getSmallIcon(EMMessage message) // 获取通知的小图标
	{
		return R.drawable.logo_message;
	}

	@Override
	public Intent getLaunchIntent(EMMessage message) // 通知点击时，跳转的具体Activity
	{
		return manager.createNotificationIntent(manager.appContext, message);
	}

	@Override
	public String getLatestText(EMMessage message, int fromUsersNum, int messageNum)
	{
		String latestText = "";
		if (ChatActivity.DEFAULT_USERNAME.equals(message.getFrom()))
		{
			latestText += "客服，发来了";
		}
		else
		{
			// e.g. 3 senders and 5 messages give "3个好友，发来了5条消息"; messages from the default chat
			// username use the customer-service wording instead.
			latestText += fromUsersNum + "个好友，发来了";
		}

		return latestText + messageNum + "条消息";
	}

	@Override
	public String getDisplayedText(EMMessage message)
	{
		// 设置状态栏的消息提示，可以根据message的类型做相应的定制
		String ticker = MessageDigestUtil.getMessageDigest(message, manager.appContext);

		String expression = manager.appContext.getResources().getString(com.easemob.easeui.R.string.expression);

		String notifyContent = ticker;
		if (message.getType() == EMMessage.Type.TXT)
		{
			// In text previews any bracketed token of two or three characters, such as "[ab]",
			// becomes the expression label.
			notifyContent = ticker.replaceAll("\\[.{2,3}\\]", expression);
		}

		// 谁发来的消息
		String from = message.getFrom();
		String fromUserName = from;

		EaseUser user = manager.getUser(from);
		if (user != null)
			fromUserName = user.getNick();

		// The default chat username always shows as the customer-service label, replacing any nick
		// found above.
		if (ChatActivity.DEFAULT_USERNAME.equals(from))
		{
			fromUserName = "客服";
		}

		return fromUserName + "：" + notifyContent;
	}
}
