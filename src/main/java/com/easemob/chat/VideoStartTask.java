/*
 * Starts a native video session on a worker thread and tears it down once the start call returns.
 * The engine is initialised and the capture size is read while holding the call's lock.
 * nativeStartVideo then runs outside the lock, and quit and release happen under the lock again.
 */
package com.easemob.chat;

import com.easemob.video.VideoEngine;
import com.easemob.media.VideoCallback;
import com.easemob.util.AppStateUtils;
import com.easemob.util.EMLog;

class VideoStartTask implements Runnable {
	final VideoCall call;
	private final VideoCallParams settings;
	private final VideoCallback callback;
	VideoStartTask(VideoCall call, VideoCallback callback, VideoCallParams settings) {
		this.call = call;
		this.callback = callback;
		this.settings = settings;
	}

	@Override
	public void run() {
		int width = 0;
		int height = 0;
		synchronized (call) {
			call.engine.nativeInit(call.config);
			EMLog.d(VideoCall.TAG, "start native video");
			// portrait swaps the capture dimensions
			if (VideoConfigManager.getInstance().getVideoOrientation() == VideoConfigManager.VideoOrientation.EMPortrait) {
				// In portrait a 640 by 480 capture becomes width 480 and height 640.
				width = VideoEngine.getInstance().getCaptureHeight();
				height = VideoEngine.getInstance().getCaptureWidth();
			} else {
				width = VideoEngine.getInstance().getCaptureWidth();
			    height = VideoEngine.getInstance().getCaptureHeight();
			}
		}
		
		boolean isRunningForeground = AppStateUtils.isAppRunningForeground(AppContextHolder.getInstance().getAppContext());
		// Runs without the lock, so other code synchronized on the call is not held up during this
		// call.
		call.engine.nativeStartVideo(callback, settings.sessionId, settings.remoteUser, settings.mediaType, settings.conferenceId,
				settings.roomId, settings.bitrate, "12345678", width, height, VideoEngine.getInstance().getFrameRate(), settings.rotation, isRunningForeground);
		synchronized (call) {
			// The engine is re-read under the lock and quit only if it is still set; an exception
			// from quit is printed and release still runs.
			if(call.engine != null)
			{
			    EMLog.d(VideoCall.TAG, "quit video call");
			    try {
					call.engine.nativeQuit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			VideoEngine.getInstance().release();
		}
	}
}
