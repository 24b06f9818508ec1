/*
 * Shares one image pin to the Pinterest app through a pin intent. postShare checks for a suitable
 * client, then prepareShareData copies text and media from the entity into fields and turns an
 * image into either a remote URL or a local file Uri. shareTo reads those fields and starts the
 * intent with the image, partner id, optional link and description. sendReport sends analytics
 * only after a launch. prepareShareData must run before shareTo and sendReport, because both read
 * the fields it sets.
 */
package com.umeng.socialize.pinterest.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.PlatformInfo;
import com.umeng.socialize.bean.ShareConfig;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.bean.ShareType;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.common.ResourceHelper;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.pinterest.media.PinterestShareContent;
import com.umeng.socialize.sso.PlatformSsoHandler;
import com.umeng.socialize.utils.AppUtils;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;

/**
 * Pinterest 分享
 */

public class PinterestPlatform extends PlatformSsoHandler {

	/**
	 * Action and extra keys read by the Pinterest app; shareTo fills them from the fields below.
	 */
	private static final String PIN_IT_ACTION = "com.pinterest.action.PIN_IT";
	private static final String EXTRA_IMAGE = "com.pinterest.EXTRA_IMAGE";
	private static final String EXTRA_URI = "com.pinterest.EXTRA_URI";
	private static final String EXTRA_DESCRIPTION = "com.pinterest.EXTRA_DESCRIPTION";
	private static final String EXTRA_URL = "com.pinterest.EXTRA_URL";
	private static final String EXTRA_PARTNER_ID = "com.pinterest.EXTRA_PARTNER_ID";
	private static final String EXTRA_PARTNER_PACKAGE = "com.pinterest.EXTRA_PARTNER_PACKAGE";
	/**
	 * Set by prepareShareData for URL images; shareTo sends it in preference to imageUri.
	 */
	private String imageUrl;

	private Uri imageUri;

	/**
	 * Required: when empty, shareTo logs and starts nothing.
	 */
	private String partnerId;

	/**
	 * Label given to the platform entry in createNewPlatform, so setShowWord only takes effect if
	 * called before that.
	 */
	private String showWord = "Pinterest";

	public PinterestPlatform(Context context, String partnerId) {
		this.context = context;
		this.partnerId = partnerId;
		assert this.context != null;
	}

	@Override
	protected void postShare(final PlatformInfo platform,
					 final ShareEntity entity, final SocializeListeners.SnsPostListener listener) {

		// A null entity takes the same early return and toast, so no listener is registered and
		// nothing is reported.
		if (!isClientInstalled() || entity == null) {
			if(context != null){
				Toast.makeText(context, "未安装Pinterest客户端", Toast.LENGTH_SHORT)
						.show();
			}

			return;
		}
		// sendReport later reads the selected platform back to name it in the analytics call.
		ShareConfig.setSelectedPlatfrom(SharePlatform.PINTEREST);
		prepareShareData(entity);
		this.listenerHolder.registerListener(listener);
		// Analytics are sent only when the pin activity actually started; every failure path in
		// shareTo returns false.
		boolean isShare = shareTo();
		if (isShare) {
			sendReport(true);
		}
	}

	private void prepareShareData(ShareEntity entity) {
		shareEntity = entity;
		UMShareMsg msg = shareEntity.getShareMsg();
		// Shake shares take text and media from the attached message; every other share takes them
		// from the entity itself.
		if (msg != null && shareEntity.getShareType() == ShareType.SHAKE) {
			this.content = msg.text;
			this.media = msg.getMedia();

		} else {
			this.content = entity.getShareContent();
			this.media = entity.getMedia();
		}
		if (media instanceof PinterestShareContent) {
			this.media = ((PinterestShareContent) media).getShareMedia();
		}

		// Non-image media only shows a toast; both image fields are cleared first, so shareTo
		// finds no image and starts nothing.
		this.imageUrl = null;
		this.imageUri = null;
		if (media instanceof UMImage) {
			// A URL image is sent as a string; a local image first waits for serialization so its
			// cache file exists, then goes as a file Uri.
			if (media.isUrlMedia()) {
				this.imageUrl = media.toUrl();
			} else {
				UMImage image = (UMImage) media;
				image.waitImageToSerialize();
				String img_cachePath = image.getImageCachePath();
				this.imageUri = Uri.fromFile(new File(img_cachePath));
			}
		} else {
			Toast.makeText(context, "Pinterest只支持有图的分享", Toast.LENGTH_SHORT)
					.show();
			Log.e("", "#### Pinterest只支持有图的分享");
		}
	}

	@Override
	public boolean isClientInstalled() {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			PackageInfo info = pm.getPackageInfo("com.pinterest", 0);
			// Needs both a version code above 16 and the AppUtils check; a missing package throws
			// NameNotFoundException, which leaves the result false.
			if (info != null && info.versionCode > 16
					&& AppUtils.isAppInstalled("com.pinterest", context)) {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return installed;
	}

	@Override
	public boolean shareTo() {
		Intent intent = new Intent();
		intent.setAction(PIN_IT_ACTION);

		boolean validRequest = false;
		// With both image fields set, only EXTRA_IMAGE is added and the Uri is ignored.
		if (!TextUtils.isEmpty(this.imageUrl)) {
			intent.putExtra(EXTRA_IMAGE, this.imageUrl);
			validRequest = true;
		} else if (imageUri != null) {
			intent.putExtra(EXTRA_URI, imageUri);
			validRequest = true;
		}
		if (!validRequest) {
			Log.d(
					"imageUrl and/or imageUri cannot be null! Did you call setImageUrl(String) or setImageUri(Uri)?", "");
		} else if (TextUtils.isEmpty(this.partnerId)) {
			Log.e("partnerId cannot be null! Did you call setPartnerId?", "");
		} else {
			intent.putExtra(EXTRA_PARTNER_ID, this.partnerId);

			// The link extra is added only when targetUrl is non-empty; with no targetUrl and only
			// a local image, a missing link is logged and the pin still launches.
			if (TextUtils.isEmpty(targetUrl)) {
				if(TextUtils.isEmpty(imageUrl)){
					Log.d("url cannot be null! Did you call setTargetUrl?", "");
				}
			} else {
				if (!TextUtils.isEmpty(targetUrl)) {
					intent.putExtra(EXTRA_URL, targetUrl);
				} else if(!TextUtils.isEmpty(imageUrl)){
					intent.putExtra(EXTRA_URL, imageUrl);
				}
			}

			// The description is optional; the pin is sent without it when content is empty.
			if (TextUtils.isEmpty(content)) {
				Log.d("d",
						"escription is null. You can optionally set it with setDescription.");
			} else {
				intent.putExtra(EXTRA_DESCRIPTION, content);
				Log.d("", "### 内容  : " + content);
			}
			intent.putExtra(EXTRA_PARTNER_PACKAGE, context.getPackageName());
			try {
				// ActivityNotFoundException is caught and turned into false, so no analytics
				// follow.
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException exception) {
				exception.printStackTrace();
				return false;
			}
		}
		// Reached when there is no image or no partner id.
		return false;
	}

	/**
	 * No authorization is needed for pins, so both auth callbacks do nothing.
	 */
	@Override
	public void authorize(Activity activity,
						  SocializeListeners.UMAuthListener umAuthListener) {
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void sendReport(boolean isSuccess) {
		SharePlatform platform = ShareConfig.getSelectedPlatfrom();
		if (isSuccess) {
			// Relies on shareEntity having been set by prepareShareData.
			SocializeUtils.sendAnalytic(context,
					shareEntity.descriptor, content, media, platform.toString());
		}

	}

	public void setShowWord(String name) {
		this.showWord = name;
	}

	@Override
	public int getRequstCode() {
		return SharePlatform.PINTEREST.getReqCode();
	}


	@Override
	protected PlatformInfo createNewPlatform() {
		// The colour and gray icons are looked up by drawable name at runtime.
		platformInfo = new PlatformInfo("pinterest", showWord,
				ResourceHelper.getResourceId(context, ResourceHelper.ResourceType.DRAWABLE,"umeng_socialize_pinterest"));
		platformInfo.grayIcon = ResourceHelper.getResourceId(context, ResourceHelper.ResourceType.DRAWABLE,"umeng_socialize_pinterest_gray");
		platformInfo.clickListener = new PinterestClickListener(this);
		return platformInfo;
	}

}
