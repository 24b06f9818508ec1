/*
 * Leaves the details activity's group through the listener's owner. It reports message 5, which
 * sets result 22 and finishes, or message 6 carrying the exception for a failure toast.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import com.easemob.chat.EMGroupManager;

class ExitGroupRunnable implements Runnable
{
	final QuitGroupClickListener owner;
	
	ExitGroupRunnable(QuitGroupClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		try
		{
			EMGroupManager.getInstance().exitFromGroup(
					owner.owner.groupId);
			owner.owner.handler.sendEmptyMessage(5);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(6,
					e));
		}
	}
}
