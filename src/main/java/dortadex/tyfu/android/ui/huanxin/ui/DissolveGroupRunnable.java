/*
 * Calls exitAndDeleteGroup for the details activity's group, reached through the click listener.
 * It then posts message 7, which sets result 11 and finishes, or message 8 with the exception for
 * a failure toast.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import com.easemob.chat.EMGroupManager;

class DissolveGroupRunnable implements Runnable
{
	final DissolveGroupClickListener owner;
	
	DissolveGroupRunnable(DissolveGroupClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		try
		{
			EMGroupManager.getInstance().exitAndDeleteGroup(
					owner.owner.groupId);
			owner.owner.handler.sendEmptyMessage(7);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(8,
					e));
		}
	}
}
