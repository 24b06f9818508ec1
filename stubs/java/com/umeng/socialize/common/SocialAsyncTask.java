// Stand-in for the umeng share SDK's SocialAsyncTask (not served by any registry): SocializeAsyncTask with AsyncTask's method names.
package com.umeng.socialize.common;

public abstract class SocialAsyncTask extends SocializeAsyncTask {

	protected void onPreExecute() {
	}

	protected abstract Object doInBackground();

	protected void onPostExecute(Object result) {
	}

	@Override
	protected final void onPrepare() {
		onPreExecute();
	}

	@Override
	protected final Object runInBackground() {
		return doInBackground();
	}

	@Override
	protected final void onResult(Object result) {
		onPostExecute(result);
	}
}
