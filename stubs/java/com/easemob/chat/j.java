// Stand-in for the Easemob chat SDK (not served by any registry): obfuscated name of EMChatManager
// (j.getInstance() is EMChatManager.getInstance()).
package com.easemob.chat;

public class j extends EMChatManager {
	private j() {
	}
}
