/*
 * Callback for the chat SDK send that follows a group name change; success and error only write a
 * warning log, progress is ignored, and the stored manager is never read.
 */
package dortadex.tyfu.android.ui.huanxin;

import dortadex.tyfu.android.util.Logger;

import com.easemob.EMCallBack;

/**
 * 群名称更改后，发送穿透消息的回调
 */
class GroupNameChangeCallback implements EMCallBack
{
	final HuanxinManager manager;
	
	GroupNameChangeCallback(HuanxinManager manager)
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
		Logger.w("DortadexApp", "onError：群名称已更改，发送穿透消息告知群成员");
	}
	
	@Override
	public void onSuccess()
	{
		Logger.w("DortadexApp", "onSuccess：群名称已更改，发送穿透消息告知群成员");
	}
}
