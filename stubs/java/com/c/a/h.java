// Stand-in for the obfuscated Jingle library inside the Easemob SDK (not served): a Jingle session.
package com.c.a;

public abstract class h {
	public String sessionId;
}
