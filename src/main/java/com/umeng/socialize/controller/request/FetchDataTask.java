/*
 * Runs as a background task that fetches data for the owning controller's entity and then notifies
 * a data listener. runInBackground calls fetchData, which sends a FetchDataRequest through a new
 * SocializeClient. If the entity is not yet initialized, fetchData first runs an EntityInitializer
 * on it. onResult then hands the response to deliverResult.
 */
package com.umeng.socialize.controller.request;

import android.content.Context;

import com.umeng.socialize.common.SocializeAsyncTask;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.net.FetchDataRequest;
import com.umeng.socialize.net.FetchDataResponse;
import com.umeng.socialize.net.client.SocializeClient;

import java.util.Map;

/**
 * 必要时先初始化实体，再获取实体数据，完成后把 resultMap 回调给监听器
 */
class FetchDataTask extends SocializeAsyncTask {

	private final Context context;

	private final UMDataListener listener;

	private final Map resultMap;

	final RequestController owner;

	FetchDataTask(RequestController owner, final Context context, final UMDataListener listener,
			final Map resultMap) {
		this.owner = owner;

		this.context = context;
		this.listener = listener;
		this.resultMap = resultMap;

	}

	/**
	 * The listener gets onStart and then onComplete together, after the work is done. It receives
	 * status 200 and the map passed to the constructor, and the response is never read.
	 */
	protected void deliverResult(FetchDataResponse result) {
		super.onResult(result);
		listener.onStart();
		listener.onComplete(200, resultMap);
	}

	protected FetchDataResponse fetchData() {
		// Initialization runs on the background thread before the request is sent, so the request
		// is built from the already initialized entity.
		if (!owner.entity.initialized) {
			EntityInitializer task = new EntityInitializer(
					owner.entity);
			task.initialize(context);
		}

		return (FetchDataResponse) new SocializeClient().execute(new FetchDataRequest(context,
				owner.entity));
	}

	@Override
	protected void onResult(Object response) {
		deliverResult((FetchDataResponse) response);
	}

	@Override
	protected Object runInBackground() {
		return fetchData();
	}

}
