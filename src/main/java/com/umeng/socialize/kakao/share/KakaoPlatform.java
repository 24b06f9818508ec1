/*
 * Shares text or an image to the KakaoTalk app by handing it an ACTION_SEND intent; as an SSO
 * handler, its authorization methods do nothing. postShare registers the listener and calls
 * shareTo only when the client is installed, otherwise it shows a toast. shareTo reloads text and
 * media from the inherited shareContent, unwrapping a KakaoShareContent into its own text and
 * image. It then sends the intent to the first matching activity with either an image file URI or
 * the text, and reports analytics. An image whose cached path lacks a known suffix is re-saved
 * with the detected format appended.
 */
package com.umeng.socialize.kakao.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ImageFormat;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.kakao.media.KakaoShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.util.List;

public class KakaoPlatform extends UMSsoHandler {
	/**
	 * Matched as a substring of the lowercased package name or activity name of each resolved
	 * activity.
	 */
	private static final String KAKAO_PACKAGE = "com.kakao.talk";
	private static final String TAG = KakaoPlatform.class.getSimpleName();

	public KakaoPlatform(Context context) {
		this.context = context;
	}

	@Override
	public void authorize(Activity context, SocializeListeners.UMAuthListener listener) {
	}

	@Override
	protected CustomPlatform createNewPlatform() {
		String showWord = ResContainer.getString(context, "kakao_showword");
		int resId = ResContainer.getResourceId(context,
				ResContainer.ResType.DRAWABLE, "umeng_socialize_kakao");
		platform = new CustomPlatform(
				"kakao", showWord, resId);
		platform.mGrayIcon = ResContainer.getResourceId(context, ResContainer.ResType.DRAWABLE,
				"umeng_socialize_kakao_gray");

		platform.mClickListener = new KakaoClickListener(this);
		return platform;
	}

	@Override
	protected void postShare(CustomPlatform platform, SocializeEntity sc,
			SocializeListeners.SnsPostListener listener) {
		SocializeConfig.setSelectedPlatfrom(SHARE_MEDIA.KAKAO);
		this.listenerManager.registerListener(listener);
		// Without the client the listener stays registered, but shareTo is never called, so no
		// analytics is sent.
		if (isClientInstalled()) {
			shareTo();
		} else {
			String mesg = ResContainer.getString(context,
					"kakao_no_client");
			Toast.makeText(context, mesg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * if the kakao client installed .
	 */
	@Override
	public boolean isClientInstalled() {
		return DeviceConfig.isAppInstalled(KAKAO_PACKAGE, context);
	}

	/**
	 * share the content through the kakao client.
	 */
	@Override
	public boolean shareTo() {
		// Refreshes the text and media fields on every call, because the checks below read them.
		loadShareContent();
		if (!hasShareData()) {
			return false;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		// The MIME type depends only on media being non-null, not on whether it is a UMImage.
		if (media != null) {
			intent.setType("image/*");
		} else {
			intent.setType("text/*");
		}

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
		if (activities.isEmpty()) {
			Log.w(TAG, "don't scan package name...");
			return false;
		} else {
			boolean hasOpened = false;
			// The first activity that matches wins, and the break stops the search.
			for (ResolveInfo info : activities) {
				if (info.activityInfo.packageName.toLowerCase().contains(
						KAKAO_PACKAGE)
						|| info.activityInfo.name.toLowerCase().contains(
								KAKAO_PACKAGE)) {

					String sharedImagePath = getImageSharePath();
					// When an image path exists, only the stream is attached and the text is not
					// added.
					if (!TextUtils.isEmpty(sharedImagePath)) {
						intent.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(new File(sharedImagePath)));
					} else {
						intent.putExtra(Intent.EXTRA_TEXT, text);
					}
					intent.setPackage(info.activityInfo.packageName);
					hasOpened = true;
					break;
				}
			}
			if (!hasOpened) {
				return false;
			}
		}
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
		sendAnalytic(true);
		return true;
	}

	/**
	 * 判断图片后缀格式是否符合要求
	 * 
	 * @param path
	 */

	private boolean matchesSuffix(String path) {
		// Uses the first dot, so "/data/a.b/x.png" yields "b/x.png" and fails the check. A dot at
		// index 0 or at the end is also rejected, and the comparison is case-sensitive.
		int startIndex = path.indexOf(".");
		if ((startIndex > 0) && (startIndex < path.length() - 1)) {
			String extension = path.substring(startIndex + 1);
			String[] suffixes = ImageFormat.KNOWN_FORMATS;
			for (String suffix : suffixes) {
				if (extension.equals(suffix)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 将图片以指定格式表现
	 * 
	 * @param orignalFilePath
	 *            图片地址
	 * @param format
	 *            格式
	 */

	private String cacheImageAs(String orignalFilePath, String format) {
		String sharedImagePath = orignalFilePath;
		Bitmap b = BitmapUtils
				.getBitmapFromFile(sharedImagePath);
		// If the file cannot be decoded, the original path is returned unchanged.
		if (b != null) {
			// For example, "/cache/abc" with format "png" is passed as "/cache/abc.png".
			sharedImagePath = BitmapUtils.getFileName(sharedImagePath + "." + format);
			BitmapUtils.saveBitmap(sharedImagePath, b);
			// Frees the decoded bitmap once it is written, because the returned path is all that
			// is needed.
			b.recycle();
		}
		return sharedImagePath;
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public int getRequstCode() {
		return 10104;
	}

	/**
	 * get the share image path .
	 */

	private String getImageSharePath() {
		if (media != null && media instanceof UMImage) {
			UMImage share = (UMImage) media;
			// Blocks until the image is serialized, so getImageCachePath has a cached file to
			// return.
			if (!(share.isSerialized())) {
				share.waitImageToSerialize();
			}
			String path = share.getImageCachePath();

			if (!matchesSuffix(path)) {
				// The format is detected from the image bytes rather than from the path.
				String format = ImageFormat
						.checkFormat(share.toByte());
				path = cacheImageAs(path, format);
				return path;
			}
			return path;
		}
		return null;
	}

	/**
	 * check the share content .
	 */
	private boolean hasShareData() {

		// Sharing proceeds with a UMImage or with non-empty text. Other media with empty text
		// aborts shareTo.
		return (media != null && media instanceof UMImage)
				|| !TextUtils.isEmpty(text);
	}

	private void loadShareContent() {
		text = shareContent.getShareContent();

		media = shareContent.getMedia();
		// The Kakao wrapper overrides the generic text and replaces media with its image, which
		// may itself be null.
		if (media instanceof KakaoShareContent) {
			KakaoShareContent kkMedia = (KakaoShareContent) media;
			text = kkMedia.getShareContent();
			media = kkMedia.getShareImage();
		}
	}

	/**
	 * send analytic .
	 * 
	 * @param isSuccessed
	 */
	@Override
	protected void sendAnalytic(boolean isSuccessed) {
		// The flag is ignored; the current text and media, loaded by loadShareContent, are
		// reported under the Kakao platform name.
		SocializeUtils.sendAnalytic(
				context, shareContent.analyticsLabel, text,
				media, SHARE_MEDIA.KAKAO
						.toString());
	}

}
