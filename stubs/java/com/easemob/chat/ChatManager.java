// Stand-in for the Easemob chat SDK (not served by any registry): internal name of the chat manager.
package com.easemob.chat;

class ChatManager {
	static EMChatManager getInstance() {
		return EMChatManager.getInstance();
	}
}
