// Stand-in for the Easemob chat SDK (not served by any registry): message store access (the store is
// EMChatManager's memory) and change posts, which go to the message's status callback.
package com.easemob.chat;

import com.easemob.MessageChangeEvent;

class MessageManager {
	private static final MessageManager instance = new MessageManager();
	private final MessageSender sender = new MessageSender();

	static MessageManager getInstance() {
		return instance;
	}

	EMMessage getMessage(String msgId) {
		return EMChatManager.getInstance().getMessage(msgId);
	}

	/** Stored messages are the objects themselves, so there is nothing to write back. */
	void updateMessage(EMMessage msg) {
	}

	void postChange(MessageChangeEvent event) {
		if (event.type == MessageChangeEvent.ChangeType.MessageState) {
			sender.notifyAckObservers(event.message);
		}
	}
}
