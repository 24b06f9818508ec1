/*
 * Receives the forward result from the chat SDK. Through runOnUiThread it passes the progress
 * dialog to a failure or success runnable, so the callback may arrive on any thread. Progress
 * updates are ignored.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.app.Dialog;

import com.easemob.EMCallBack;

class ForwardCallback implements EMCallBack
{
	final GroupListActivity owner;
	
	private final Dialog progressDialog;
	
	ForwardCallback(GroupListActivity owner, Dialog progressDialog)
	{
		this.owner = owner;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public void onError(int paramInt, String paramString)
	{
		owner.runOnUiThread(new ForwardFailedRunnable(this, progressDialog));
	}
	
	@Override
	public void onProgress(int paramInt, String paramString)
	{
		
	}
	
	@Override
	public void onSuccess()
	{
		owner.runOnUiThread(new ForwardSuccessRunnable2(this, progressDialog));
	}
}
