// Stand-in for the Easemob chat SDK (not served by any registry): attachment "upload" keeps the file on this
// device (its uuid is its path) and messages go through EMChatManager.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class MessageSender {
	static boolean isSending(String msgId) {
		EMMessage msg = EMChatManager.getInstance().getMessage(msgId);
		return msg != null && msg.status == EMMessage.Status.INPROGRESS;
	}

	Map<String, String> sendEncryptedAttachmentFile(File file, EMMessage msg) {
		Map<String, String> result = new HashMap<String, String>();
		if (file.exists()) {
			result.put("uuid", file.getAbsolutePath());
			result.put("share-secret", "");
		}
		return result;
	}

	void sendMessageBySocket(EMMessage msg) {
		EMChatManager.getInstance().sendMessage(msg, null);
	}

	/** Tells the message's status callback its current state. */
	void notifyAckObservers(EMMessage msg) {
		EMCallBack cb = msg.getMessageStatusCallback();
		if (cb == null) {
			return;
		}
		if (msg.status == EMMessage.Status.FAIL) {
			cb.onError(msg.getErrorCode(), "send failed");
		} else if (msg.status == EMMessage.Status.SUCCESS) {
			cb.onSuccess();
		}
	}
}
