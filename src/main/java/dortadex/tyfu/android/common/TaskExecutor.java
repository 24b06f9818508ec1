/*
 * Shared fixed-size thread pool behind a lazily created singleton. addTask hands a Runnable to the
 * pool; when every thread is busy, the task waits in the pool's queue.
 */
package dortadex.tyfu.android.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

	private static TaskExecutor instance;

	private ExecutorService executor;

	private TaskExecutor() {
		// One thread per available processor; for example, 4 processors give 4 worker threads.
		executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
	}

	public static TaskExecutor getInstance() {
		if (instance == null) {
			synchronized (TaskExecutor.class) {
				if (instance == null)
					instance = new TaskExecutor();
			}
		}
		return instance;
	}

	public void addTask(Runnable task) {
		executor.execute(task);
	}

	public ExecutorService getExecutors() {
		return executor;
	}

}
