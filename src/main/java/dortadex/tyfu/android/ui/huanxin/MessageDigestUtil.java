/*
 * Builds a one-line preview of a chat message for lists and notifications, picking a localized
 * label by message type and showing text messages as their own content.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.content.Context;

import dortadex.zhyq.android.R;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class MessageDigestUtil
{
	/**
	 * Key of a boolean message attribute; a text message that carries it as true gets the
	 * voice-call label in front of its text.
	 */
	public static final String VOICE_CALL_ATTR = "is_voice_call";
	public static final String VIDEO_CALL_ATTR = "is_video_call";
	public static final String ACCOUNT_REMOVED_ATTR = "account_removed";

	/**
	 * 获取消息摘要
	 * 例如，图片消息显示为[图片]，语音消息显示为[语音]
	 * 
	 * @param message
	 * @param context
	 * @return
	 */
	public static String getMessageDigest(EMMessage message, Context context)
	{
		String digest = "";
		switch (message.getType())
		{
		case LOCATION: // 位置消息
			// A received location formats the location_recv string with the sender's username, and
			// a sent one uses the fixed location prefix.
			if (message.direct == EMMessage.Direct.RECEIVE)
			{
				// 从消息中获取位置信息
				digest = String.format(context.getResources().getString(R.string.location_recv), message.getFrom());
				break;
			}
			else
			{
				digest = getResourceString(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			digest = getResourceString(context, R.string.picture);
			break;
		case VOICE: // 音频消息
			digest = getResourceString(context, com.easemob.easeui.R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getResourceString(context, R.string.video);
			break;
		case TXT: // 文本消息
			// e.g. body "hello" with the voice-call attribute set gives the voice_call string
			// followed by "hello".
			if (!message.getBooleanAttribute(VOICE_CALL_ATTR, false))
			{
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			}
			else
			{
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getResourceString(context, R.string.voice_call) + txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getResourceString(context, R.string.file);
			break;
		// Any other type logs to standard error and yields an empty string.
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}

	static String getResourceString(Context context, int resId)
	{
		return context.getResources().getString(resId);
	}
}
