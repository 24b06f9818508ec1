/*
 * Runs the manager's createSession for one peer id and call listener on its own thread, so callers
 * can start a session without blocking.
 */
package com.easemob.chat;

/**
 * 异步创建一个session
 * 
 */
class SessionThread extends Thread {
	private final ConferenceManager.CallListener listener;

	private final String peerId;
	final ConferenceManager manager;

	SessionThread(ConferenceManager manager, String peerId, ConferenceManager.CallListener listener) {
		this.manager = manager;
		this.peerId = peerId;
		this.listener = listener;
	}

	public void run() {
		manager.createSession(peerId, listener);
	}
}
