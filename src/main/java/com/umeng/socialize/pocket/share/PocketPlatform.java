/*
 * Sends a web link to the Pocket app through a targeted ACTION_SEND intent. postShare registers
 * the listener and either calls shareTo or shows a toast when Pocket is absent. shareTo loads the
 * text, requires it to begin with an http or https scheme, then searches the system's share
 * targets for one belonging to the Pocket package and sends the text only to that target.
 * sendReport runs after a launch and reads the inherited shareEntity, so that must already be set
 * when shareTo is called.
 */
package com.umeng.socialize.pocket.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.PlatformInfo;
import com.umeng.socialize.bean.ShareConfig;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.common.ResourceHelper;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.PlatformSsoHandler;
import com.umeng.socialize.utils.AppUtils;
import com.umeng.socialize.utils.Logger;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.List;

/**
 * Pocket分享
 */
public class PocketPlatform extends PlatformSsoHandler{

	 private static final String TAG  = PocketPlatform.class.getSimpleName();
	 /**
	  * Used both to test for the installed app and to pick the matching share target.
	  */
	 private static final String READITLATER_PACKAGE = "com.ideashower.readitlater.pro";
	 
	public PocketPlatform(Context context){
		this.context = context;
	}
	
	/**
	 * 拼装Pocket平台信息
	 */
	@Override
	protected PlatformInfo createNewPlatform() {
		String nameString = ResourceHelper.getString(context, "pocket_showword");
		int iconId = ResourceHelper.getResourceId(context,ResourceHelper.ResourceType.DRAWABLE, "umeng_socialize_pocket");
		platformInfo = new PlatformInfo("pocket", nameString, iconId);
		platformInfo.grayIcon = ResourceHelper.getResourceId(context, 
				ResourceHelper.ResourceType.DRAWABLE,"umeng_socialize_pocket_gray");
		platformInfo.clickListener = new PocketClickListener(this);
		return platformInfo;
	}
	
	@Override
	public void authorize(Activity activity, SocializeListeners.UMAuthListener umAuthListener) {
		
	}
	
	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		
	}
	/**
	 * 分享
	 */
	@Override
	protected void postShare(final PlatformInfo platform, final ShareEntity entity,
			final SocializeListeners.SnsPostListener listener) {
		
		// The listener is registered before the install check, so it is registered even when only
		// the toast is shown.
		ShareConfig.setSelectedPlatfrom(SharePlatform.POCKET);
		this.listenerHolder.registerListener(listener);
		if(isClientInstalled()){
			shareTo();
		}else{
			String tip = ResourceHelper.getString(context, "pocket_no_client");
			Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean isClientInstalled() {
		return AppUtils.isAppInstalled(READITLATER_PACKAGE, context);
	}
	
	@Override
	public boolean shareTo() {
		loadShareContent();
		// A prefix check with no trimming: text like "Read this: https:..." fails and only shows a
		// toast.
		if (!hasHttpContent()) {
			String tip = ResourceHelper.getString(context, "pocket_content");
			Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
			return false;
		}else{
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			// The wildcard type makes the query list share targets of every type, so Pocket is
			// found whatever it declares.
			shareIntent.setType("*/*");
			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> activityList = packageManager.queryIntentActivities(shareIntent, 0);
			if(!activityList.isEmpty()){
				boolean isScan = false;
				for (ResolveInfo app : activityList) {
					// Matches when either the package or the activity class name contains the
					// Pocket package, compared in lower case.
					if ((app.activityInfo.packageName.toLowerCase().contains(READITLATER_PACKAGE)) || (app.activityInfo.name.toLowerCase().contains(READITLATER_PACKAGE))) {
						shareIntent.putExtra(Intent.EXTRA_TEXT, content);
						shareIntent.setPackage(app.activityInfo.packageName);
						isScan = true;
						break;
					}
				}
				// No matching target returns false with no toast and no report.
				if (!isScan) {
					return false;
				}
				// NEW_TASK allows starting from a non-Activity context.
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(shareIntent);
				sendReport(true);
				return true;
			}
			// An empty query result only logs and falls through to false.
			Logger.w(TAG, "don't scan package name...");
		}
		return false;
	}
	
	private boolean hasHttpContent(){
		// startsWith is case-sensitive, so "HTTP:" is rejected.
		return !TextUtils.isEmpty(content) 
				&& (content.startsWith("http:") || content.startsWith("https:"));
	}
	
	/**
	 * 装载分享的内容
	 */
	private void loadShareContent(){
		UMediaObject obj = shareEntity.getMedia();
		// Text inside SimpleShareContent media overrides the entity's own share content.
		if(obj instanceof SimpleShareContent){
			content = ((SimpleShareContent)obj).getShareContent();
		}else{
			content = shareEntity.getShareContent();
		}
	}
	
	/**
	 * 分享完成后进行统计操作
	 */
	@Override
	protected void sendReport(boolean isSuccess) {
		// Ignores isSuccess and always reports as POCKET with no media.
		SharePlatform platform = SharePlatform.POCKET;
		SocializeUtils.sendAnalytic(context, shareEntity.descriptor, 
				content, null, platform.toString());
	}
	
	@Override
	public int getRequstCode() {
		// Fixed request code, not read from SharePlatform.
		return 10096;
	}
}
