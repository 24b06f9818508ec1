/*
 * Timer task that, when it fires, makes the manager's active call handle a timeout unless there is
 * no call or the call is already accepted or disconnected.
 */
package com.easemob.chat;

import java.util.TimerTask;

class CallTimeoutTask extends TimerTask {
	final ConferenceManager manager;

	CallTimeoutTask(ConferenceManager manager) {
		this.manager = manager;
	}

	public void run() {
		if (manager.activeCall != null) {
			CallStateChangeListener.CallState callState = manager.activeCall.getCallState();
			if (callState != CallStateChangeListener.CallState.ACCEPTED && callState != CallStateChangeListener.CallState.DISCONNNECTED) {
				manager.activeCall.handleTimeout();
			}
		}
	}
}
