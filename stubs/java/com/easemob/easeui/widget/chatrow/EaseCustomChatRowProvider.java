// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): supplies the rows of the
// app's own message kinds to the message list.
package com.easemob.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.a.a_2;

public interface EaseCustomChatRowProvider {
	/** How many row types getCustomChatRowType returns (they are 1..count). */
	int getCustomChatRowTypeCount();

	/** The row type of a message, or 0 for the kit's own row. */
	int getCustomChatRowType(EMMessage message);

	a_2 getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
