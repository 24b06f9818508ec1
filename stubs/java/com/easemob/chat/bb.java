// Stand-in for the Easemob chat SDK (not served by any registry): obfuscated name of EMGroupManager
// (bb.getInstance() is EMGroupManager.getInstance()).
package com.easemob.chat;

public class bb extends EMGroupManager {
	private bb() {
	}
}
