// Stand-in for the umeng share SDK's UMSocialService (not served by any registry). E-mail and SMS hand on to Android's
// own ACTION_SENDTO (mailto: / smsto:) with the text; WeChat, Moments, QQ, QZone, Tencent and Sina Weibo are outside
// services, so a share to them is taken here (logged under the tag "UMSocialService"). Either way the registered
// listeners and the given one hear onStart, then onComplete with the platform and status 200 (SHARED) or FAILED (the
// platform has no handler added, or no app takes the intent).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.OnSnsPlatformClickListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	public static final int SHARED = 200;
	public static final int FAILED = 40000;

	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private String appWebSite;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String text) {
		entity.setShareContent(text);
	}

	public void setAppWebSite(String url) {
		appWebSite = url;
	}

	/** Content for one platform (a *ShareContent) is used for that platform only; anything else is the default. */
	public void setShareMedia(UMediaObject media) {
		entity.setMedia(media);
	}

	public void registerListener(SnsPostListener listener) {
		config.registerListener(listener);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		List<SnsPostListener> listeners = config.getListeners();
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
		for (SnsPostListener l : listeners) {
			l.onStart();
		}
		int status = config.getPlatforms().contains(platform) ? send(context, platform) : FAILED;
		if (config.isToastOpen()) {
			Toast.makeText(context, status == SHARED ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
		}
		for (SnsPostListener l : listeners) {
			l.onComplete(platform, status, entity);
		}
	}

	/** The share board: the available platforms, then the custom entries. */
	public void openShare(final Activity activity, final SnsPostListener listener) {
		final List<Object> entries = new ArrayList<Object>();
		List<CharSequence> names = new ArrayList<CharSequence>();
		for (SHARE_MEDIA platform : config.getPlatforms()) {
			entries.add(platform);
			names.add(platform.showWord);
		}
		for (CustomPlatform custom : config.getCustomPlatforms()) {
			entries.add(custom);
			names.add(custom.b);
		}
		new AlertDialog.Builder(activity).setItems(names.toArray(new CharSequence[0]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Object entry = entries.get(which);
						if (entry instanceof SHARE_MEDIA) {
							postShare(activity, (SHARE_MEDIA) entry, listener);
						} else {
							CustomPlatform custom = (CustomPlatform) entry;
							OnSnsPlatformClickListener click = custom.k != null ? custom.k : custom.mClickListener;
							if (click != null) {
								click.onClick(activity, entity, listener);
							}
						}
					}
				}).show();
	}

	private int send(Context context, SHARE_MEDIA platform) {
		UMediaObject media = entity.getMedia(platform);
		String text = entity.getShareContent();
		String title = null;
		String url = appWebSite;
		if (media instanceof SimpleShareContent) {
			SimpleShareContent content = (SimpleShareContent) media;
			if (content.getShareContent() != null) {
				text = content.getShareContent();
			}
			title = content.getTitle();
			if (content.getTargetUrl() != null) {
				url = content.getTargetUrl();
			}
		}
		Intent intent;
		if (platform == SHARE_MEDIA.EMAIL) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, text == null ? "" : Html.fromHtml(text));
		} else if (platform == SHARE_MEDIA.SMS) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", text);
		} else {
			Log.i("UMSocialService", "shared to " + platform + ": title=" + title + " text=" + text + " url=" + url);
			return SHARED;
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return SHARED;
		} catch (ActivityNotFoundException e) {
			Log.w("UMSocialService", "no app for " + platform, e);
			return FAILED;
		}
	}
}
