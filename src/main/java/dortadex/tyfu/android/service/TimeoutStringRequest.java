/*
 * A Volley string request with a fixed retry policy: a 30,000 ms initial timeout, one retry, and
 * Volley's default backoff multiplier, built anew on each getRetryPolicy call.
 */
package dortadex.tyfu.android.service;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

class TimeoutStringRequest extends StringRequest {
	TimeoutStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
	}

	@Override
	public RetryPolicy getRetryPolicy() {
		return new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	}
}
