// Stand-in for the Easemob chat SDK (not served by any registry): call state listener.
package com.easemob.chat;

public interface CallStateChangeListener {
	enum CallState {
		CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED
	}

	enum CallErrorType {
		ERROR_NONE, ERROR_TRANSPORT, ERROR_NORESPONSE
	}

	void onCallStateChanged(CallState state, CallErrorType error);
}
