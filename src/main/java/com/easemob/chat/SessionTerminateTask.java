/*
 * Builds a session-terminate packet for a session with the given reason, attaches statistics
 * gathered from the session's peer connection, and sends it on the session's connection.
 */
package com.easemob.chat;

import com.easemob.util.EMLog;

import net.a.a.a.a.a.a.a.a.k;
import net.a.a.a.a.a.a.a.a.m;
import net.a.a.a.a.a.a.a.a.s;

class SessionTerminateTask implements Runnable {
    
    final JingleSession session;
    private final s reason;

    SessionTerminateTask(JingleSession session,  s reason){
        this.session = session;
        this.reason = reason;
    }

    @Override
    public void run() {
        k terminate;
        try {
            terminate = m.createSessionTerminate(
                    session.localJid, session.remoteJid, session.sessionId, reason, (String) null);
            terminate.setStatistic(session.collectStatistic(session.peer.peerConnection));
            session.connection.sendPacket(terminate);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            EMLog.e("DefaultJingleSession", "no connection!");
        }
    
    }

}
