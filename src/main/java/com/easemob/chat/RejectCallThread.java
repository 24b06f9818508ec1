/*
 * Rejects a call request on its own thread so the caller does not block; a null request is
 * skipped.
 */
package com.easemob.chat;

/**
 * 异步拒绝电话
 * 
 */
class RejectCallThread extends Thread {
	private final CallRequest callInfo;
	final ConferenceManager manager;

	RejectCallThread(ConferenceManager conferenceManager, CallRequest callInfo) {
		this.manager = conferenceManager;
		this.callInfo = callInfo;
	}

	public void run() {
		if (callInfo != null) {
			callInfo.rejectCall();
		}
	}
}
