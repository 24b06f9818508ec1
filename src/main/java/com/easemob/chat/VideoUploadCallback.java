/*
 * Handles the result of uploading a video attachment for an outgoing message. On success it reads
 * the video's uuid and optional share secret from the server reply. It then uploads the thumbnail
 * through the sender, fills the video body's remote URLs and secrets, and sends the message over
 * the socket. Each failure marks the message FAIL, notifies the sender's ack observers, and gives
 * the optional listener progress 100 followed by error code -2.
 */
package com.easemob.chat;

import android.text.TextUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

import com.easemob.MessageCallback;
import com.easemob.chat.core.CoreContext;
import com.easemob.util.EMLog;

class VideoUploadCallback implements FileUploadCallback {
	final MessageSender owner;

	private final MessageCallback listener;
	private final EMMessage message;
	private final String remoteFilePath;
	private final VideoMessageBody videoBody;

	// local path of the thumbnail file to upload
	private final String localFilePath;

	VideoUploadCallback(MessageSender sender, String remoteFilePath, String localFilePath, EMMessage message,
			MessageCallback listener, VideoMessageBody videoBody) {
		owner = sender;
		this.remoteFilePath = remoteFilePath;
		this.localFilePath = localFilePath;
		this.message = message;
		this.listener = listener;
		this.videoBody = videoBody;
	}

	@Override
	public void onError(String errorString) {
		EMLog.d("sender", "upload error:" + errorString);
		// The status is set before observers are notified so that they see FAIL.
		message.status = EMMessage.MessageStatus.FAIL;
		owner.notifyAckObservers(message);
		if (listener != null) {
			// Progress is forced to 100 before the error so that a progress display completes.
			listener.onProgress(100, null);
			listener.onError(-2, errorString);
		}
	}

	@Override
	public void onProgress(int progress) {
		// Progress is stored on the message as well as forwarded, so it can be read without a
		// listener.
		message.progress = progress;
		if (listener != null) {
			listener.onProgress(progress, null);
		}
	}

	@Override
	public void onSuccess(String jsonResponse) {
		// If parsing fails, fileUuid stays empty, and the check below turns that into a failure
		// only after the thumbnail upload has run.
		String fileUuid = "", shareSecret = "";
		/**
		 * handle response as follows: the uploaded file is described by the
		 * first element of the "entities" array
		 */
		try {
			JSONObject jsonMsg = new JSONObject(jsonResponse);

			JSONObject json = jsonMsg.getJSONArray("entities").getJSONObject(0);
			fileUuid = json.getString("uuid");
			if (json.has("share-secret")) {
				shareSecret = json.getString("share-secret");
			}
		} catch (Exception e) {
			shareSecret = "";
			EMLog.e("sender", "json parse exception remotefilePath:" + remoteFilePath);
		}

		// now try to upload thumbnail
		try {
			EMLog.d("sender", "start to upload encrypted thumbnail");
			// upload thumbnail

			File tempFile = new File(localFilePath);
			// Any exception thrown by this upload or by the map lookups falls through to the catch
			// below.
			Map<String, String> map = owner.sendEncryptedAttachmentFile(tempFile, message);
			String thumbnailUuid = map.get("uuid");
			String thumbnailSecret = map.get("share-secret");
			final String thumbnailUrl = CoreContext.getInstance().getFileServerUrl() + thumbnailUuid;
			EMLog.d("sender", "thumbail uploaded to:" + thumbnailUrl);
			if (TextUtils.isEmpty(fileUuid)) {
				message.status = EMMessage.MessageStatus.FAIL;
				owner.notifyAckObservers(message);
				if (listener != null) {
					listener.onProgress(100, null);
					listener.onError(-2, "upload file fail");
				}
			} else if (TextUtils.isEmpty(thumbnailUuid)) {
				message.status = EMMessage.MessageStatus.FAIL;
				owner.notifyAckObservers(message);
				if (listener != null) {
					listener.onProgress(100, null);
					listener.onError(-2, "upload file fail");
				}
			} else {
				// build the remote urls of the video and its thumbnail
				String url = (CoreContext.getInstance().getFileServerUrl() + fileUuid).replaceAll("#", "%23");
				String easemobUrl = thumbnailUrl.replaceAll("#", "%23");

				videoBody.remoteUrl = url;
				videoBody.thumbnailUrl = !TextUtils.isEmpty(easemobUrl) ? easemobUrl : url;
				videoBody.secret = shareSecret;
				videoBody.thumbnailSecret = thumbnailSecret;
				// The body fields are set first because the message carries them when it is sent.
				owner.sendMessageBySocket(message);
				EMLog.d("sender", "sent msg sucessfully:" + message.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
			message.status = EMMessage.MessageStatus.FAIL;
			owner.notifyAckObservers(message);
			if (listener != null) {
				listener.onProgress(100, null);
				listener.onError(-2, e.getMessage());
			}
		}

	}
}
