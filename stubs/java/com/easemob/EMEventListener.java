// Stand-in for the Easemob chat SDK (not served by any registry): listener for incoming messages (EMChatManager.registerEventListener).
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
