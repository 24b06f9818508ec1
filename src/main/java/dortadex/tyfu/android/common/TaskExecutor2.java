/*
 * Second shared thread pool, sized at twice the processor count, behind a lazily created singleton
 * that can be released and rebuilt.
 */
package dortadex.tyfu.android.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor2 {

	private static TaskExecutor2 instance;

	private ExecutorService executor;

	private TaskExecutor2() {
		// For example, 4 processors give 8 worker threads.
		executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
	}

	public static TaskExecutor2 getInstance() {
		if (instance == null) {
			synchronized (TaskExecutor2.class) {
				if (instance == null)
					instance = new TaskExecutor2();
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

	/**
	 * shutdownNow interrupts running tasks and drops the queued ones. Clearing the instance makes
	 * the next getInstance build a new pool.
	 */
	public void release() {
		executor.shutdownNow();
		instance = null;
	}

}
