// Stand-in for the Easemob chat SDK (not served by any registry): handler of the chat session's packets.
package com.easemob.chat;

class PacketSessionHandler {
	static final String TAG = "PacketSessionHandler";
}
