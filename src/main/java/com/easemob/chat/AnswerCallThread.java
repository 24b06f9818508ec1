/*
 * Answers a call request on its own thread, storing the request's call type on the manager first;
 * a null request is ignored.
 */
package com.easemob.chat;

/**
 * 异步接通电话
 * 
 */
class AnswerCallThread extends Thread {
	private final CallRequest callInfo;
	final ConferenceManager manager;

	AnswerCallThread(ConferenceManager conferenceManager, CallRequest callInfo) {
		this.manager = conferenceManager;
		this.callInfo = callInfo;
	}

	public void run() {
		if (callInfo != null) {
			manager.callType = callInfo.callType;
			callInfo.answerCall();
		}
	}
}
