// Stand-in for the Easemob chat SDK (not served by any registry): progress/error callback of an upload.
package com.easemob;

public interface MessageCallback {
	void onProgress(int progress, String status);

	void onError(int code, String message);
}
