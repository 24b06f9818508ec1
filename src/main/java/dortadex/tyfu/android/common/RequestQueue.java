/*
 * Wraps one process-wide Volley queue in a lazily created singleton. The context from the first
 * getInstance call builds the queue and is kept for cancellation. addRequest enqueues a request
 * and starts the queue, and cancleAll cancels requests tagged with that stored context.
 */
package dortadex.tyfu.android.common;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

public class RequestQueue {
	private Context context;
	private com.android.volley.RequestQueue requestQueue;
	private static RequestQueue instance;

	/**
	 * 私有构造方法，保证对外接口的单例性
	 * @param context
	 */
	private RequestQueue(Context context) {
		this.context = context;
		requestQueue = Volley.newRequestQueue(context);
	}

	/** * 单例模式获得消息队列 */

	public static RequestQueue getInstance(Context context) {

		if (instance == null) {
			synchronized (RequestQueue.class) {
				if (instance == null) {
					instance = new RequestQueue(context);
				}
			}
		}
		return instance;

	}

	/** * 将一个请求加入队列 * */

	public void addRequest(Request request) {

		requestQueue.add(request);
		requestQueue.start();

	}

	private void noop() {

	}

	/** * 取消以当前context为标记的请求 */

	public void cancleAll() {

		requestQueue.cancelAll(context);

	}

}
