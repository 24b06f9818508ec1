// Stand-in for the obfuscated Jingle library inside the Easemob SDK (not served): Jingle actions.
package net.a.a.a.a.a.a.a.a;

public enum j {
	SESSION_INITIATE, SESSION_ACCEPT, CALL_ACCEPT, SESSION_TERMINATE, CANCEL
}
