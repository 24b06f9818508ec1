// Stand-in for the Easemob chat SDK (not served by any registry): a video call and its engine.
package com.easemob.chat;

import com.easemob.video.VideoEngine;

class VideoCall {
	static final String TAG = "VideoCall";
	VideoEngine engine = VideoEngine.getInstance();
	String config;
	final VideoCallParams params = new VideoCallParams();

}
