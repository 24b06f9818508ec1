/*
 * When run, removes the peer-to-peer conference whose id is stored in the call's parameters.
 */
package com.easemob.chat;

class ConferenceRemoveTask implements Runnable {
	final VideoCall call;

	ConferenceRemoveTask(VideoCall call) {
		this.call = call;
	}

	@Override
	public void run() {
		ConferenceManager.getInstance().removeP2PConference(
				call.params.conferenceId);
	}
}
