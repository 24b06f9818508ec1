/*
 * Shares content by email through a SEND intent. The entry a(platform, content, listener) stores
 * the content, registers the listener, marks email as the selected platform and calls shareTo.
 * shareTo builds the intent and takes one of two paths. An image given by URL goes through
 * EmailImageLoadTask behind a progress dialog. Otherwise the cached image path goes straight to
 * sendEmailIntent, which attaches the image, prefers a Gmail activity, starts the intent and fires
 * the post listeners.
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.util.Iterator;
import java.util.List;

public class EmailShareHandler extends ae {
	com.umeng.socialize.bean.n shareContent;
	com.umeng.socialize.bean.m config = com.umeng.socialize.bean.m.getSocializeConfig();
	ProgressDialog progressDialog = null;

	@Override
	public void authorize(Activity activity,
			SocializeListeners.UMAuthListener listener) {
	}

	@Override
	protected com.umeng.socialize.bean.a_2 createNewPlatform() {
		this.H = new com.umeng.socialize.bean.a_2("email", "", -1);
		this.H.b = "邮件";
		this.H.k = new c_2(this);
		return this.H;
	}

	@Override
	protected void a(boolean use) {
	}

	@Override
	public boolean isClientInstalled() {
		return false;
	}

	@Override
	public boolean shareTo() {		
		// m.b is the list that sendEmailIntent adds inserted image URIs to, so images from earlier
		// shares are handled before a new one is added.
		com.umeng.socialize.utils.m.deleteUriImage(this.E, com.umeng.socialize.utils.m.b);		

		String mailSubject = this.config.getMailSubject();
		String shareText = "";
		UMediaObject mail = shareContent.getMedia(com.umeng.socialize.bean.h.EMAIL);
		UMImage shareImage = null;
		
		// A shake share takes priority over email-specific media, then MailShareContent, then the
		// plain content and media.
		if (shareContent.getShareType() == com.umeng.socialize.bean.j.SHAKE) {
			shareText = shareContent.getShareMsg().a;
			shareImage = (UMImage) shareContent.getShareMsg().getMedia();
		}else if (mail != null && mail instanceof MailShareContent) {
			// The title replaces the configured subject only in this branch.
			mailSubject = ((MailShareContent) mail).getTitle();
			shareText = ((MailShareContent) mail).getShareContent();
			shareImage = ((MailShareContent) mail).getShareImage();
		} else {
			// Here the subject stays the configured one, and an image is used only when the media
			// is a UMImage.
			if(shareContent.getMedia() instanceof UMImage ){
				shareImage = (UMImage) shareContent.getMedia();
			}  
			shareText = shareContent.getShareContent();
		} 
		
		Intent mailIntent = new Intent("android.intent.action.SEND");
		mailIntent.putExtra("android.intent.extra.TITLE", "Share");
		mailIntent.setType("message/rfc822");
		mailIntent.putExtra("android.intent.extra.SUBJECT", mailSubject);
		
		// The text is parsed as HTML, so markup becomes styled text; empty text leaves EXTRA_TEXT
		// unset.
		if (!TextUtils.isEmpty(shareText)) {
			mailIntent.putExtra("android.intent.extra.TEXT", Html.fromHtml(shareText));
		}
		// Only a URL image with a non-empty URL takes the async path, in which case shareTo
		// returns before the email intent is started.
		if(shareImage != null && shareImage.isUrlMedia() && !TextUtils.isEmpty(shareImage.toUrl())){
			String url = shareImage.toUrl();		
			progressDialog = com.umeng.socialize.utils.h.createProgressDialog(this.E, null, "加载图片中,请稍候...", true);
			EmailImageLoadTask imageLoadtask = new EmailImageLoadTask(this, url, mailIntent, shareText);
			imageLoadtask.execute();
		}else{
			// With no image the path is empty, which sendEmailIntent treats as no attachment.
			String imagePath = shareImage != null ? shareImage.getImageCachePath() : "";
			sendEmailIntent(this.E, mailIntent, imagePath, shareText);
		}
		return false;
	}

	/**
	 * The image is attached only when the path is non-empty and insertImage returns a URI; the URI
	 * is then recorded in m.b and the type widened to include image/png.
	 */
	final void sendEmailIntent(Context context, Intent intent,
			String imagePath, String sharetext) {
		if (!TextUtils.isEmpty(imagePath)) {
			Uri imageUri = com.umeng.socialize.utils.m.insertImage(context,
					imagePath);
			if (imageUri != null) {
				intent.putExtra("android.intent.extra.STREAM", imageUri);
				intent.setType("image/png;message/rfc822");
				com.umeng.socialize.utils.m.b.add(imageUri);
			}
		}

		try {
			List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
			Iterator<ResolveInfo> iterator = resolveInfos.iterator();

			ResolveInfo gmailInfo = null;

			// Prefer the Gmail client; the last matching activity wins.
			while (iterator.hasNext()) {

				ResolveInfo resolveInfo = iterator.next();
				// Matches a package ending in ".gm" or an activity name containing "gmail" in any
				// case.
				if ((!resolveInfo.activityInfo.packageName.endsWith(".gm"))
						&& (!resolveInfo.activityInfo.name.toLowerCase()
								.contains("gmail"))) {
					continue;
				}
				gmailInfo = resolveInfo;

			}

			if (gmailInfo != null) {
				intent.setClassName(gmailInfo.activityInfo.packageName,
						gmailInfo.activityInfo.name);
			} else {
				Log.w("com.umeng.socialize", "no found gmail package...");
			}
		} catch (Exception e) {
			Log.w("com.umeng.socialize", "", e);
		}
		
		try {	
			context.startActivity(intent);
			
			// Analytics are sent only when startActivity did not throw.
			com.umeng.socialize.utils.m.sendAnalytic(context,
					this.shareContent.c, sharetext, shareContent.getMedia(), "email");
			
		} catch (Throwable e) {
			Log.w("", "", e);
			Toast.makeText(context, "无法通过邮件分享！", Toast.LENGTH_SHORT).show();
		}finally{
			
			// Runs whether or not the start failed, so listeners always get start and then
			// complete with status 200.
			this.config.fireAllListenersOnStart(SocializeListeners.SnsPostListener.class);
			this.config.fireAllListenersOnComplete(SocializeListeners.SnsPostListener.class,
					com.umeng.socialize.bean.h.EMAIL, 200, this.shareContent);
			
		}
		
		// Resets the type so a later share does not take the shake branch again; on the async path
		// this happens after the image task finishes.
		this.shareContent.setShareType(com.umeng.socialize.bean.j.NORMAL);
	}

	@Override
	public int getRequstCode() {
		return com.umeng.socialize.bean.h.EMAIL.getReqCode();
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void a(com.umeng.socialize.bean.a_2 platform,
			com.umeng.socialize.bean.n content,
			SocializeListeners.SnsPostListener postListener) {
		// shareTo and sendEmailIntent read this content, so it must be set before shareTo runs.
		this.shareContent = content;
		this.D.registerListener(postListener);
		com.umeng.socialize.bean.m.setSelectedPlatfrom(com.umeng.socialize.bean.h.EMAIL);
		this.shareTo();
	}

	

}
