// Stand-in for the Easemob chat SDK (not served by any registry): command body; the app reads the action
// both as "action" and as its obfuscated name "a".
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
	public final String action;
	public final String a;

	public CmdMessageBody(String action) {
		this.action = action;
		this.a = action;
	}
}
