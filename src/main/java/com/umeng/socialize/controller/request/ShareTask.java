/*
 * Posts a share through the owning RequestController on a background thread and reports the
 * integer status to a client listener. onPrepare calls the listener's onStart before any work
 * begins. runInBackground returns owner.postShare's status, and onResult passes it with the
 * owner's entity to onComplete.
 */
package com.umeng.socialize.controller.request;

import android.content.Context;

import com.umeng.socialize.bean.ShareInfo;
import com.umeng.socialize.common.SocializeAsyncTask;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.utils.SocializeUtils;

class ShareTask extends SocializeAsyncTask {

	private final Context context;

	private final SocializeClientListener listener;

	private final ShareInfo shareInfo;

	final RequestController owner;

	ShareTask(RequestController owner, final SocializeClientListener listener,
			final Context context, final ShareInfo shareInfo) {
		this.owner = owner;

		this.listener = listener;
		this.context = context;
		this.shareInfo = shareInfo;
	}

	@Override
	protected void onResult(Object status) {
		deliverResult((Integer) status);
	}

	/**
	 * The cast in onResult requires runInBackground to return an Integer; a null status would fail
	 * at intValue.
	 */
	protected void deliverResult(Integer status) {
		super.onResult(status);
		// Any status other than 200 is passed to SocializeUtils.errorHanding first, and the
		// listener is still called afterwards with the same status.
		if (200 != status.intValue()) {
			SocializeUtils.errorHanding(context, null,
					status.intValue());
		}
		listener.onComplete(status, owner.entity);
	}

	@Override
	protected Object runInBackground() {

		return requestStatus();
	}

	@Override
	protected void onPrepare() {
		super.onPrepare();
		listener.onStart();
	}

	protected Integer requestStatus() {
		return owner.postShare(context, shareInfo);
	}
}
