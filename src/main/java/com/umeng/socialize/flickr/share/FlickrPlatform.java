/*
 * Shares an image to the Flickr app by sending an Android SEND intent aimed at that app's package.
 * share registers the post listener, marks Flickr as the selected platform, and calls shareTo only
 * when the app is installed. shareTo loads the text and media from the entity and requires the
 * media to be a UMImage. It then resolves a file path for the image, and a file without a known
 * suffix is re-saved through BitmapUtils. The fields shareText and shareMedia are filled by
 * loadShareContent, and they are later read by getImagePath, hasShareMedia and sendReport.
 */
package com.umeng.socialize.flickr.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ImageFormats;
import com.umeng.socialize.common.ResourceUtils;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.flickr.media.FlickrShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.PlatformSsoHandler;
import com.umeng.socialize.utils.DeviceUtils;
import com.umeng.socialize.utils.Logger;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class FlickrPlatform extends PlatformSsoHandler {

	private static final String TAG = FlickrPlatform.class.getSimpleName();
	/**
	 * The installation check and the activity matching in shareTo both compare against this
	 * package name.
	 */
	private static final String PACKAGE_NAME = "com.yahoo.mobile.client.android.flickr";
	
	public FlickrPlatform(Context context){
		this.context = context;
	}

	@Override
	public void authorize(Activity act, UMAuthListener listener) {

	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void share(SnsPlatform platform, SocializeEntity info,
			SnsPostListener postListener) {
		SocializeConfig.setSelectedPlatfrom(SharePlatform.FLICKR);
		this.listenerRegistry.registerListener(postListener);

		// Without the client, the user only sees a toast and the registered listener is not called
		// here.
		if (isClientInstalled()) {
			shareTo();
		} else {
			String text = ResourceUtils.getString(context, "flickr_no_client");
			
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean isClientInstalled() {
		return DeviceUtils.isAppInstalled(PACKAGE_NAME, context);
	}

	@Override
	public boolean shareTo() {
		boolean result;
		// The content must be loaded before hasShareMedia and getImagePath run, because both read
		// the fields it sets.
		loadShareContent();
		if(!hasShareMedia()){
			return false;
		}
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("image/*");
		
		List resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
		if (!resInfo.isEmpty()) {
			boolean found = false;
			Iterator iterator = resInfo.iterator();
			while (iterator.hasNext()) {
				ResolveInfo info = (ResolveInfo) iterator.next();
				// The first activity whose lowercased package name or class name contains the
				// Flickr package is used. setPackage then routes the intent straight to that app,
				// so no chooser is shown.
				if (!info.activityInfo.packageName.toLowerCase().contains(PACKAGE_NAME) && !info.activityInfo.name.toLowerCase().contains(PACKAGE_NAME)) {
					continue;
				}
				
				String path= getImagePath();
				if(!TextUtils.isEmpty(path)){
					intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(path)));
				}
				intent.setPackage(info.activityInfo.packageName);
				found = true;
				break;
			}
			if (!found) {
				return false;
			}
			// Starting an activity from a Context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK. The report is sent once the intent has been started, and it
			// does not wait for the upload result.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
					Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			
			context.startActivity(intent);
			sendReport(true);	
			result = true;
		}else{
			Logger.w(TAG, "don't scan package name...");
			result = false;
		}
			
		return result;
	}
	/**
	 * The suffix is everything after the first dot. "img.jpg" gives "jpg" and "img.tar.jpg" gives
	 * "tar.jpg". A dot at index 0, a dot at the end, or no dot returns false.
	 */
	private boolean isKnownSuffix(String path){
		boolean result = false;
		int pos = path.indexOf(".");
		if(pos > 0 && pos < path.length() - 1){
			String suffix = path.substring(pos + 1);
			for(String s : ImageFormats.SUPPORTED_FORMATS){
				if(suffix.equals(s)){
					result = true;
					break;
				}
			}
			
		}
		return result;
	}
	/**
	 * When the file decodes to a bitmap, the bitmap is saved under a name derived from location
	 * plus "." plus format, then recycled, and that new name is returned. Otherwise the original
	 * location is returned unchanged.
	 */
	private String saveImageToCache(String location, String format){
		Bitmap bitmap = com.umeng.socialize.utils.BitmapUtils.getBitmapFromFile(location);
		if(bitmap != null){
			String name = com.umeng.socialize.utils.BitmapUtils.getFileName(location + "." + format);
			com.umeng.socialize.utils.BitmapUtils.saveBitmap(name, bitmap);
			bitmap.recycle();
			
			return name;
		}
		return location;
	}

	private String getImagePath(){
		String path = null;
		// For anything other than a UMImage, null is returned and no stream extra is attached. The
		// method waits for serialization so that the cache path exists before it is read.
		if(shareMedia != null && shareMedia instanceof UMImage){
			UMImage image = (UMImage) shareMedia;
			if(! image.isSerialized()){
				image.waitImageToSerialize();
			}
			String location = image.getImageCachePath();
			if(isKnownSuffix(location)){
				path = location;
			}else{
				// The format is detected from the image bytes, so that a file without a known
				// suffix can be re-saved with one.
				String type = ImageFormats.checkFormat(image.toByte());
				path = saveImageToCache(location, type);
			}
		}
		return path;
	}
	private boolean hasShareMedia(){
		boolean result = false;
		// Only a UMImage counts as shareable. Text with no media shows the flickr_content toast,
		// while any other media type returns false without a message.
		if(shareMedia != null && shareMedia instanceof UMImage){
			result = true;
		}else if(!TextUtils.isEmpty(shareText) && shareMedia == null){
			String text = ResourceUtils.getString(context, "flickr_content");
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
		
		return result;
	}

	/*
	 * 加载分享内容
	 */
	private void loadShareContent() {
		shareText = this.entity.getShareContent();
		shareMedia = this.entity.getMedia();
		
		// FlickrShareContent carries its own text and image, and these replace the entity's
		// generic text and media.
		if(shareMedia instanceof FlickrShareContent){
			FlickrShareContent content = (FlickrShareContent) shareMedia;
			shareText = content.getShareContent();
			shareMedia = content.getShareImage();
		}
	}

	@Override
	protected SnsPlatform createNewPlatform() {
		String text = ResourceUtils.getString(context, "flickr_showword");
		int id = ResourceUtils.getResourceId(context,
				ResourceUtils.ResType.DRAWABLE, "umeng_socialize_flickr");
		
		snsPlatform = new SnsPlatform("flickr", text, id);
		snsPlatform.grayIcon = ResourceUtils
				.getResourceId(context, ResourceUtils.ResType.DRAWABLE,
						"umeng_socialize_flickr_gray");
		
		// Clicks on this platform's entry are handled by a FlickrClickListener bound to this
		// handler.
		snsPlatform.clickListener = new FlickrClickListener(this);
		return snsPlatform;
	}

	@Override
	protected void sendReport(boolean isSucceed) {
		SocializeUtils.sendAnalytic(context,
				this.entity.descriptor, shareText, shareMedia,
				SharePlatform.FLICKR.toString());
	}
	
	@Override
	public int getRequstCode() {
		return 10102;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

}
