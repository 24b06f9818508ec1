/*
 * Wraps a SocializeClientListener so that a successful share records statistics on the entity
 * before the result is passed on. Both callbacks forward to the wrapped listener only when it is
 * non-null.
 */
package com.umeng.socialize.controller.request;

import android.content.Context;

import com.umeng.socialize.bean.ShareInfo;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

class StatisticsListener implements SocializeClientListener {

	private final SocializeClientListener listener;

	final RequestController owner;

	private final ShareInfo shareInfo;
	private final Context context;

	StatisticsListener(RequestController owner,
			final SocializeClientListener socializeListener,
			final ShareInfo shareInfo, final Context context) {
		this.owner = owner;

		listener = socializeListener;
		this.shareInfo = shareInfo;
		this.context = context;
	}

	@Override
	public void onStart() {
		if (null != listener) {
			listener.onStart();
		}
	}

	@Override
	public void onComplete(int status, SocializeEntity data) {

		// Statistics are recorded only when the status is 200 and a ShareInfo was given. In that
		// case data must be non-null. The platform string is converted with
		// SharePlatform.convertToEmun and passed with the value 13 as it stands.
		if (status == 200 && shareInfo != null) {
			SharePlatform type = SharePlatform
					.convertToEmun(shareInfo.platform);
			data.addStatisticsData(context, type, 13);

		}

		if (null != listener) {
			listener.onComplete(status, data);
		}
	}

}
