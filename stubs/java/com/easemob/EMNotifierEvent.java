// Stand-in for the Easemob chat SDK (not served by any registry): an incoming-message event.
package com.easemob;

import com.easemob.chat.EMMessage;

public class EMNotifierEvent {
	public enum Event {
		EventNewMessage, EventNewCMDMessage
	}

	private final Event event;
	private final EMMessage data;

	public EMNotifierEvent(Event event, EMMessage data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public EMMessage getData() {
		return data;
	}
}
