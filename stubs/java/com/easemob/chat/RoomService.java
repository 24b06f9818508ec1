// Stand-in for the Easemob chat SDK (not served by any registry): chat rooms; none is kept on this device.
package com.easemob.chat;

class RoomService {
	void leaveRoom(String roomId) {
	}
}
