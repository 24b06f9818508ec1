// Stand-in for the obfuscated Jingle library inside the Easemob SDK (not served): reasons to end a session.
package net.a.a.a.a.a.a.a.a;

public enum s {
	SUCCESS, DECLINE, TIMEOUT, FAILED_APPLICATION
}
