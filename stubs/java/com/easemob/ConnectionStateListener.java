// Stand-in for the Easemob chat SDK (not served by any registry): connection listener (EMChatManager.addConnectionListener).
package com.easemob;

public interface ConnectionStateListener {
	void onConnected();

	void onDisconnected(int error);
}
