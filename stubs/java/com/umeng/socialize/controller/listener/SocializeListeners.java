// Stand-in for the umeng share SDK's SocializeListeners (not served by any registry): the listener types of a share.
package com.umeng.socialize.controller.listener;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.error.SocializeError;

import java.util.Map;

public class SocializeListeners {

	/** Told when a share starts and when it ends; status 200 means shared. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
	}

	/**
	 * A tap on a custom board entry. The app implements the first form; the SDK's own sso code implements the second,
	 * which the first hands on to for its entity type.
	 */
	public interface OnSnsPlatformClickListener {
		default void onClick(Context context, SocializeEntity entity, SnsPostListener listener) {
			if (entity instanceof com.umeng.socialize.bean.n) {
				onClick(context, (com.umeng.socialize.bean.n) entity, listener);
			}
		}

		default void onClick(Context context, com.umeng.socialize.bean.n entity, SnsPostListener listener) {
		}
	}

	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> data);
	}

	public interface SocializeClientListener {
		void onStart();

		void onComplete(int status, SocializeEntity entity);
	}

	public interface UMAuthListener {
		void onStart(SharePlatform platform);

		void onError(SocializeError error, SharePlatform platform);

		void onComplete(Bundle value, SharePlatform platform);

		void onCancel(SharePlatform platform);
	}
}
