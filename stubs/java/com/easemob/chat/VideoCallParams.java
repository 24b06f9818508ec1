// Stand-in for the Easemob chat SDK (not served by any registry): parameters of a video call.
package com.easemob.chat;

class VideoCallParams {
	String sessionId;
	String remoteUser;
	int mediaType;
	String conferenceId;
	String roomId;
	int bitrate;
	int rotation;
}
