// Stand-in for the Easemob chat SDK (not served by any registry): a queued SDK task.
package com.easemob.chat.core;

public interface Task {
	void run() throws Exception;
}
