// Stand-in for the Easemob chat SDK (not served by any registry): the native video engine is absent, so a
// started video reports status -1 (failed) at once.
package com.easemob.video;

import com.easemob.media.VideoCallback;

public class VideoEngine {
	private static final VideoEngine instance = new VideoEngine();

	public static VideoEngine getInstance() {
		return instance;
	}

	public int getCaptureWidth() {
		return 320;
	}

	public int getCaptureHeight() {
		return 240;
	}

	public int getFrameRate() {
		return 15;
	}

	public void release() {
	}

	public void nativeInit(String config) {
	}

	public void nativeStartVideo(VideoCallback callback, String sessionId, String remoteUser, int mediaType,
			String conferenceId, String roomId, int bitrate, String key, int width, int height, int frameRate,
			int rotation, boolean foreground) {
		callback.updateStatus(-1);
	}

	public void nativeQuit() {
	}
}
