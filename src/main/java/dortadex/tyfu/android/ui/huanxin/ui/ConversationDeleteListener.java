/*
 * Menu item handler that deletes one conversation. It removes the conversation from the chat
 * manager by user name, drops it from the fragment's list, refreshes that list and closes the
 * menu.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

class ConversationDeleteListener implements AdapterView.OnItemClickListener
{
	final ConversationListFragment owner;
	
	private final EMConversation conversation;
	
	ConversationDeleteListener(ConversationListFragment owner,
			EMConversation conversation)
	{
		this.owner = owner;
		this.conversation = conversation;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The clicked position and id are ignored, because the target conversation is fixed when
		// the listener is built.
		EMChatManager.getInstance().deleteConversation(
				conversation.getUserName());
		owner.conversations.remove(conversation);
		owner.refreshList(true);
		owner.menuDialog.dismiss();
	}
}
