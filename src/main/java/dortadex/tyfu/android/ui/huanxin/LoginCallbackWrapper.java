/*
 * Wraps a caller's login callback so that progress and errors pass straight through. On success it
 * first runs the manager's post-login step; only the first success then marks the manager logged
 * in, reloads conversations and groups, and notifies the caller.
 */
package dortadex.tyfu.android.ui.huanxin;

import dortadex.tyfu.android.util.Logger;

import com.easemob.EMCallBack;

/**
 * 登录环信服务器的回调
 */
class LoginCallbackWrapper implements EMCallBack
{
	private final EMCallBack listener;
	final HuanxinManager manager;
	
	LoginCallbackWrapper(HuanxinManager manager, EMCallBack listener)
	{
		this.manager = manager;
		this.listener = listener;
	}
	
	@Override
	public void onSuccess()
	{
		Logger.e("DortadexApp", "-----登录环信成功");
		manager.afterLogin();
		// afterLogin has already run before this check, so a repeated success still triggers it
		// but neither reloads nor reaches the caller's listener.
		if (manager.isLoggedIn)
		{
			Logger.e("DortadexApp", "-----重复登录");
			return;
		}
		manager.isLoggedIn = true;
		// 【重新】加载会话和群组
		manager.loadAllConversations();
		
		if (listener != null)
		{
			listener.onSuccess();
		}
	}
	
	@Override
	public void onProgress(int progress, String status)
	{
		if (listener != null)
		{
			listener.onProgress(progress, status);
		}
	}
	
	@Override
	public void onError(int code, String message)
	{
		Logger.e("DortadexApp", "-----登录环信失败--- code:" + code + ",message:" + message);
		
		if (listener != null)
		{
			listener.onError(code, message);
		}
	}
}
