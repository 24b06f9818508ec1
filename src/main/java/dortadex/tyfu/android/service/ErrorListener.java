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
		// Errors without a message (a timeout, say) are passed on under their class name.
		callback.onResponseError(TextUtils.isEmpty(error.getMessage()) ? error.getClass().getSimpleName() : error.getMessage(), code);
	}
}
