/*
 * Runs the email image step as a task: a() shows the owner's progress dialog, b() runs
 * downloadImage on the image URL, and a(Object) passes the result to onImageLoaded, which
 * dismisses the dialog and calls the owner's sendEmailIntent.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

class EmailImageLoadTask extends com.umeng.socialize.common.o {
	private final Intent intent;
	private final String shareText;
	private final String imageUrl;
	final EmailShareHandler owner;

	EmailImageLoadTask(EmailShareHandler owner, String url, Intent intent, String sharetext){
		this.owner = owner;
		this.imageUrl = url;
		this.intent = intent;
		this.shareText = sharetext;
	}
	@Override
	protected void a(Object result) {
		onImageLoaded((String) result);
	}

	@Override
	protected Object b() {
		return downloadImage();
	}

	@Override
	protected void a() {
		super.a();
		this.owner.progressDialog.show();
	}

	protected String downloadImage() {
		com.umeng.socialize.utils.BitmapUtils.getBitmapFromFile(imageUrl);
		return null;
	}

	protected void onImageLoaded(String result) {
		super.a(result);
		this.owner.progressDialog.dismiss();
		// The attachment path passed on is the file name derived from imageUrl, not the result
		// string.
		String imageName = com.umeng.socialize.utils.BitmapUtils.getFileName(imageUrl);
		this.owner.sendEmailIntent(this.owner.E, intent, imageName, shareText);
	}
}
