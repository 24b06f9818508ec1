// Stand-in for the Easemob chat SDK (not served by any registry): exception of the chat connection.
package com.easemob.exceptions;

public class ChatException extends EaseMobException {
	public ChatException(String message) {
		super(message);
	}
}
