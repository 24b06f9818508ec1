/*
 * Process-wide holder of a five-thread pool that runs submitted work off the caller's thread; its
 * lifecycle hooks do nothing.
 */
package com.easemob.chat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.easemob.chat.core.Lifecycle;

public class MessageDispatcher implements Lifecycle {

	private static final String TAG = "EMMessageDispatcher";

	private static MessageDispatcher instance = null;
	private MessageDispatcher() {
	}
	/**
	 * Creates the instance lazily on the first call and returns that same instance afterwards.
	 */
	static MessageDispatcher getInstance() {
		if (instance == null)
			instance = new MessageDispatcher();
		return instance;
	}
	ExecutorService executor = Executors.newFixedThreadPool(5);
	
	/**
	 * Queues the task; when all five threads are busy it waits in the pool's unbounded queue.
	 */
	void execute(Runnable task)
	{
		executor.execute(task);
	}
	@Override
	public void onInit() {
		
	}

	@Override
	public void onDestroy() {
		
	}
	
}
