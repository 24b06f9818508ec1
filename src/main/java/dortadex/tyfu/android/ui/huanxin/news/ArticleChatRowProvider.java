/*
 * Tells the chat list which messages get an ArticleChatRow. Messages whose "type" attribute is
 * "MessageExtNewsType" map to type 1 when received or 2 otherwise; all other messages get 0 and no
 * row.
 */
package dortadex.tyfu.android.ui.huanxin.news;

import android.content.Context;
import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.a.a_2;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * 文章、微博自定义类型EaseChatRowProvider
 */
public class ArticleChatRowProvider implements EaseCustomChatRowProvider {

	// 接收文章
	public final static int RECEIVED_ARTICLE_TYPE = 1;
	// 发送文章
	public final static int SENT_ARTICLE_TYPE = 2;
	
	private Context context;
	
	public ArticleChatRowProvider(Context context) {
		this.context = context;
	}

	@Override
	public int getCustomChatRowTypeCount() {
		// Matches the two ids, 1 and 2.
		return 2;
	}

	@Override
	public int getCustomChatRowType(EMMessage message) {
		// A missing attribute or any exception falls through to 0.
		try {
			if ("MessageExtNewsType".equals(message.getStringAttribute("type"))) {
				return message.c == EMMessage.Direct.RECEIVE ? RECEIVED_ARTICLE_TYPE
						: SENT_ARTICLE_TYPE;
			}
		} catch (Exception e) {
		}
		return 0;
	}

	@Override
	public a_2 getCustomChatRow(EMMessage message, int position,
			BaseAdapter adapter) {
		try {
			if ("MessageExtNewsType".equals(message.getStringAttribute("type"))) {
				return new ArticleChatRow(context, message, position, adapter);
			}
		} catch (Exception e) {
		}
		// Also reached when the attribute read throws.
		return null;
	}

}
