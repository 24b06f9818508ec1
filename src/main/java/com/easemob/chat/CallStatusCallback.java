/*
 * Receives numeric status updates from the video layer and logs each one under the call's log tag.
 */
package com.easemob.chat;

import com.easemob.media.VideoCallback;
import com.easemob.util.EMLog;

class CallStatusCallback implements VideoCallback {
	final VideoCall call;
	
	CallStatusCallback(VideoCall call) {
		this.call = call;
	}
	@Override
	public void updateStatus(int status) {
		EMLog.i(VideoCall.TAG, "call back status : " + String.valueOf(status));
	}
}
