// Stand-in for the Easemob chat SDK (not served by any registry): makes Jingle sessions for IQs.
package com.easemob.chat;

import net.a.a.a.a.a.a.a.a.k;

import org.jivesoftware.smack.ap;

abstract class BaseJingleManager {
	final ap connection;

	BaseJingleManager(ap connection) {
		this.connection = connection;
	}

	protected abstract boolean isAcceptAction(k iq);

	public abstract com.c.a.h createJingleSession(String sessionId, k iq);
}
