// Stand-in for the Easemob chat SDK (not served by any registry): video settings.
package com.easemob.chat;

class VideoConfigManager {
	enum VideoOrientation {
		EMPortrait, EMLandscape
	}

	private static final VideoConfigManager instance = new VideoConfigManager();

	static VideoConfigManager getInstance() {
		return instance;
	}

	VideoOrientation getVideoOrientation() {
		return VideoOrientation.EMPortrait;
	}
}
