// Stand-in for the Easemob chat SDK (not served by any registry): SDK module life cycle.
package com.easemob.chat.core;

public interface Lifecycle {
	void onInit();

	void onDestroy();
}
