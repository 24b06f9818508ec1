// Stand-in for the Easemob chat SDK (not served by any registry): notification options.
package com.easemob.chat;

public class EMChatOptions {
	private boolean notifyBySoundAndVibrate = true;
	private boolean noticedBySound = true;
	private boolean noticedByVibrate = true;

	public boolean getNotifyBySoundAndVibrate() {
		return notifyBySoundAndVibrate;
	}

	public void setNotifyBySoundAndVibrate(boolean value) {
		notifyBySoundAndVibrate = value;
	}

	public boolean getNoticedBySound() {
		return noticedBySound;
	}

	public void setNoticeBySound(boolean value) {
		noticedBySound = value;
	}

	public boolean getNoticedByVibrate() {
		return noticedByVibrate;
	}

	public void setNoticedByVibrate(boolean value) {
		noticedByVibrate = value;
	}
}
