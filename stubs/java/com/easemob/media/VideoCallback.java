// Stand-in for the Easemob chat SDK (not served by any registry): status callback of the video engine.
package com.easemob.media;

public interface VideoCallback {
	void updateStatus(int status);
}
