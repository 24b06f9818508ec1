// Stand-in for the umeng share SDK's SocializeError (not served by any registry): why an authorization failed.
package com.umeng.socialize.error;

public class SocializeError extends RuntimeException {

	public SocializeError(String message) {
		super(message);
	}
}
