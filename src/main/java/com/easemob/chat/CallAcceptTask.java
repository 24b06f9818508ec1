/*
 * Accepts an incoming call on a worker thread. It takes the offer SDP from the request, either as
 * raw JSON or as a content list converted with buildSdp, and applies the audio or video call
 * config. It then creates the callee ICE agent and sends a session-accept carrying the agent's
 * local content. Finally it blocks until ICE negotiation finishes and connects. Any exception
 * sends a cancel, terminates the session with FAILED_APPLICATION and reports DISCONNNECTED with
 * ERROR_TRANSPORT.
 */
package com.easemob.chat;

import com.easemob.media.EIce;
import com.easemob.util.EMLog;

import java.util.List;

import net.a.a.a.a.a.a.a.a.e_2;
import net.a.a.a.a.a.a.a.a.k;
import net.a.a.a.a.a.a.a.a.m;
import net.a.a.a.a.a.a.a.a.s;

class CallAcceptTask implements Runnable{
	final CallRequest session;
	private final boolean video;
	
	CallAcceptTask(CallRequest session, boolean video){
		this.session = session;
		this.video = video;
	}
	@Override
	public void run() {
		try {
			
			// Records whether the offer arrived as SDP JSON, so the accept reply uses the same
			// shape: raw SDP content for JSON offers, a content list otherwise.
			boolean isNewFormat = false;
			if(session.content.getSdpJsonString() != null){
				session.sdpJson = session.content.getSdpJsonString();
				isNewFormat = true;
			}else{
				session.contentList = session.content.getContentList();
				session.sdpJson = session.buildSdp(session.contentList);
			}
			
			EMLog.i(CallRequest.TAG, "Accepting incomig jingle call!");
			ConferenceManager.CallListener callListener = video ? ConferenceManager.CallListener.video : ConferenceManager.CallListener.audio;
			
			// The call config is applied before the ICE agent is created from session.iceConfig
			// and the offer SDP.
			session.applyCallConfig(ConferenceManager.getInstance().getCallConfig(callListener, false, null, null));

			session.ice = EIce.newCallee(session.iceConfig, session.sdpJson);
			String sdpContent = session.ice.getLocalContent();
			
			k accept = null;
			if(isNewFormat){
				accept = m.createSessionAccept(
						session.sessionId, session.initiator, session.responder, sdpContent);
			}else{
				List<e_2> contentList = session.helper.toContentList(sdpContent);
				accept = m.createSessionAccept(
						session.sessionId, session.initiator, session.responder, contentList);
			}
			accept.setStatistic(session.createStatistic(0));
			session.connection.sendPacket(accept);
			session.negoState = com.c.a.a_2.a_3.NEGOTIATING_TRANSPORT;
			
			session.ice.calleeNego(null);
			
			session.updateState(CallStateChangeListener.CallState.CONNECTING, CallStateChangeListener.CallErrorType.ERROR_NONE);
			// Blocks this thread until negotiation ends; the returned content is passed to
			// onNegotiated only after connect has run.
			String content = session.ice.waitforNegoResult();
			session.connect();
			
			session.onNegotiated(content);
		} catch (Exception e) {
			e.printStackTrace();
			EMLog.w(CallRequest.TAG,"An error occured. Rejecting call!");
			
			k cancel = m.createCancel(session.sessionId, session.initiator, session.responder);
			session.connection.sendPacket(cancel);
			session.terminate(s.FAILED_APPLICATION);
			session.updateState(CallStateChangeListener.CallState.DISCONNNECTED, CallStateChangeListener.CallErrorType.ERROR_TRANSPORT);
		}
	}

}
