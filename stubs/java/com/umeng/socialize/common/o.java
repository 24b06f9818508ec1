// Stand-in for the umeng share SDK's async task under its obfuscated name (not served by any registry): a() before,
// b() in the background, a(result) after, as SocializeAsyncTask.
package com.umeng.socialize.common;

public abstract class o extends SocializeAsyncTask {

	protected void a() {
	}

	protected abstract Object b();

	protected void a(Object result) {
	}

	@Override
	protected final void onPrepare() {
		a();
	}

	@Override
	protected final Object runInBackground() {
		return b();
	}

	@Override
	protected final void onResult(Object result) {
		a(result);
	}
}
