/*
 * Supplies call sessions for the manager: call-accept or session-accept actions count as accepts,
 * and each session is built by a PeerBuilder, then configured.
 */
package com.easemob.chat;

import org.jivesoftware.smack.ap;

import com.c.a.h;

import net.a.a.a.a.a.a.a.a.j;
import net.a.a.a.a.a.a.a.a.k;

class JingleSessionFactory extends BaseJingleManager {

	private final String sid;
	final ConferenceManager manager;
	private final String desc;

	JingleSessionFactory(ConferenceManager manager, ap xmppConnection, String sid, String desc) {
		super(xmppConnection);
		this.manager = manager;
		this.sid = sid;
		this.desc = desc;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isAcceptAction(k iq) {
		j action = iq.getAction();
		return (action == j.CALL_ACCEPT) || (action == j.SESSION_ACCEPT);
	}

	@Override
	public h createJingleSession(String sessionId, k iq) {

		PeerBuilder builder = new PeerBuilder(this, sessionId, connection);
	
		// Call type and listener are read from the manager each time a session is created, not
		// when this factory is constructed.
		return builder.buildPeer(sid).setCallType(this.manager.callType)
				.setDescription(desc).setCallStateListener(this.manager.callListener);
	}
}
