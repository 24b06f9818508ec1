/*
 * Adapts a Volley success to the app's callback, forwarding the body with the request's code; a
 * null body is dropped, so the callback is not called.
 */
package dortadex.tyfu.android.service;

import com.android.volley.Response;

class ResponseListener implements Response.Listener<String> {
	private final dortadex.tyfu.android.common.ResponseListener callback;
	private final int code;

	ResponseListener(dortadex.tyfu.android.common.ResponseListener callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void onResponse(String response) {
		if (response != null)
			callback.onResponse(response, code);
	}
}
