// Stand-in for the Easemob chat SDK (not served by any registry): the file server is this device, so a
// file's "uuid" is its path and the server URL is the file scheme (see MessageSender).
package com.easemob.chat.core;

public class CoreContext {
	private static final CoreContext instance = new CoreContext();

	public static CoreContext getInstance() {
		return instance;
	}

	public String getFileServerUrl() {
		return "file://";
	}
}
