/*
 * Callback for the chat SDK send that follows an avatar change; success and error only write a
 * warning log, progress is ignored, and the stored manager is never read.
 */
package dortadex.tyfu.android.ui.huanxin;

import dortadex.tyfu.android.util.Logger;

import com.easemob.EMCallBack;

/**
 * 用户头像更改后，发送穿透消息的回调
 */
class AvatarChangeCallback implements EMCallBack
{
	final HuanxinManager manager;
	
	AvatarChangeCallback(HuanxinManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onProgress(int i, String s)
	{
	}

	@Override
	public void onError(int i, String s)
	{
		Logger.w("DortadexApp", "onError：用户头像已更改，发送穿透消息告知联系人");
	}

	@Override
	public void onSuccess()
	{
		Logger.w("DortadexApp", "onSuccess：用户头像已更改，发送穿透消息告知联系人");
	}
}
