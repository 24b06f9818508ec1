/*
 * Listens for XMPP error packets and marks the matching local message as failed. processPacket
 * turns the server error code into an SDK error code, and markFailed stores the FAIL status
 * through the message manager. Unless the message sender still reports that id as sending,
 * markFailed then posts a state-change event carrying the old and new status.
 */
package com.easemob.chat;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

import com.easemob.MessageChangeEvent;
import com.easemob.util.EMLog;

class PacketErrorHandler implements PacketListener {
    final PacketSessionHandler packetSession;

    PacketErrorHandler(PacketSessionHandler packetSession) {
        this.packetSession = packetSession;
    }
    
    /**
     * Does nothing when no message is stored under the id; the old status is read before it is
     * overwritten so the event can report the change.
     */
    private void markFailed(String id, int errCode) {
        EMMessage message = MessageManager.getInstance().getMessage(id);
        if (message!=null) {
            EMMessage.MessageStatus oldStatus = message.status;
            message.setErrorCode(errCode);
            message.status = EMMessage.MessageStatus.FAIL;
            MessageManager.getInstance().updateMessage(message);
			// No event is posted while a send for this id is still in progress.
			if(!MessageSender.isSending(id)){
	            MessageChangeEvent event = new MessageChangeEvent();
	            event.type = MessageChangeEvent.ChangeType.MessageState;
	            event.message = message;
				event.setNewValue(EMMessage.MessageStatus.FAIL);
				event.setOldValue(oldStatus);
	            MessageManager.getInstance().postChange(event);
			}
        }
    }
    
    @Override
    public void processPacket(Packet packet) {
        String pid = packet.getPacketID();
        EMLog.e(PacketSessionHandler.TAG, "received error, id="+pid);
        
        XMPPError error = packet.getError();
        
        // Only 406 and 408 change any state; every other code is just logged above.
        switch (error.getCode()) {
        // not acceptable
        case 406:
            markFailed(pid, -2000);
            break;
        // remote server timeout
        case 408:
            // For 408 the lookup happens first, so an unknown id is logged at debug level instead
            // of being passed silently to markFailed.
            if (MessageManager.getInstance().getMessage(pid)==null) {
                EMLog.d(PacketSessionHandler.TAG, "the message : "+pid+" is not found in sdk!");
            } else {
                markFailed(pid, -2001);
            }
            break;
        default:
            break;
        }
    }
}
