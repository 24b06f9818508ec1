// Stand-in for the Easemob chat SDK (not served by any registry): a change of a stored message.
package com.easemob;

import com.easemob.chat.EMMessage;

public class MessageChangeEvent {
	public enum ChangeType {
		MessageState
	}

	public ChangeType type;
	public EMMessage message;
	private Object oldValue;
	private Object newValue;

	public void setOldValue(Object value) {
		oldValue = value;
	}

	public void setNewValue(Object value) {
		newValue = value;
	}
}
