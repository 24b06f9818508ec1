/*
 * Ends the current call: it first waits for any running call thread to finish, then either tells
 * the manager's listener there is no call or ends the active call.
 */
package com.easemob.chat;

import com.easemob.util.EMLog;

class EndCallTask implements Runnable{
    
    final ConferenceManager manager;
    
    EndCallTask(ConferenceManager conferenceManager){
        manager = conferenceManager;
    }

    @Override
    public void run() {
        
        if(manager.callThread != null && manager.callThread.isAlive()){
            EMLog.d(ConferenceManager.TAG, "endcall and wait for call thread end");
            // Joining first means activeCall is checked only after the call thread has finished;
            // the wait has no timeout, and an interrupt just stops the wait.
            long start = System.currentTimeMillis();
            try {
                manager.callThread.join();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            long cost = System.currentTimeMillis() - start;
            EMLog.d(ConferenceManager.TAG, "wait for call thread cost time : " + cost);
        }
        
        if (manager.activeCall == null) {
            EMLog.w(ConferenceManager.TAG, "no active call!");
            // With no call, the listener is still told DISCONNNECTED with no error.
            manager.callListener.onCallStateChanged(CallStateChangeListener.CallState.DISCONNNECTED, CallStateChangeListener.CallErrorType.ERROR_NONE);
        } else {
            if (manager.activeCall != null) {
                EMLog.d(ConferenceManager.TAG, "end an active call with call direction = " + manager.activeCall.getCallDirection());
                if (manager.activeCall != null) {
                    manager.activeCall.endCall();
                }
            }
        }
    
    }

}
