// Stand-in for the umeng share SDK's SocializeAsyncTask (not served by any registry): onPrepare on the caller's thread,
// runInBackground on a new thread, onResult on the main thread.
package com.umeng.socialize.common;

import android.os.Handler;
import android.os.Looper;

public abstract class SocializeAsyncTask {

	protected void onPrepare() {
	}

	protected abstract Object runInBackground();

	protected void onResult(Object result) {
	}

	public final void execute() {
		onPrepare();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Object result = runInBackground();
				main.post(new Runnable() {
					@Override
					public void run() {
						onResult(result);
					}
				});
			}
		}, getClass().getSimpleName()).start();
	}
}
