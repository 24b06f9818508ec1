package dortadex.tyfu.android.service;

import android.text.TextUtils;

import dortadex.tyfu.android.common.ResponseListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {
	private final ResponseListener callback;
	private final int code;

	ErrorListener(ResponseListener callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Errors whose message is null or empty are passed on with the error's description
		// instead, so the callback is always called.
		String message = error.getMessage();
		if (TextUtils.isEmpty(message)) {
			message = error.toString();
		}
		callback.onResponseError(message, code);
	}
}
