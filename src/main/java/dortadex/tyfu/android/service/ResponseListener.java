package dortadex.tyfu.android.service;

import dortadex.tyfu.android.common.RequestCallback;

import com.android.volley.Response;

class ResponseListener implements Response.Listener<String> {
	private final RequestCallback callback;
	private final int code;

	ResponseListener(RequestCallback callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void onResponse(String response) {
		// A null body is dropped, so the callback gets neither onResponse nor onResponseError for
		// it.
		if (response != null)
			callback.onResponse(response, code);
	}
}
