// Stand-in for the obfuscated Jingle library inside the Easemob SDK (not served): media negotiator states.
package com.c.a;

public class a_2 {
	public enum a_3 {
		PENDING, NEGOTIATING_TRANSPORT, ACTIVE
	}
}
