// Stand-in for the Easemob chat SDK (not served by any registry): result of a file upload.
package com.easemob.chat;

interface FileUploadCallback {
	void onError(String error);

	void onProgress(int progress);

	void onSuccess(String jsonResponse);
}
