/*
 * Handles the codes that the group details tasks post to the handler. Every message first hides a
 * progress dialog that is showing. The codes then pair as success and failure: 0 is a group load
 * with a Boolean obj, 1/2 unblock, 3/4 block, 5/6 exit, 7/8 dissolve, 9/10 add members and 11/12
 * rename.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.easemob.easeui.R;

import dortadex.tyfu.android.ui.huanxin.HuanxinManager;

class GroupDetailsHandler implements Handler.Callback
{
	final GroupDetailsActivity owner;
	
	GroupDetailsHandler(GroupDetailsActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
		{
			owner.progressDialog.dismiss();
		}
		
		switch (msg.what)
		{
		case 0:
			// obj is unboxed directly, which relies on LoadGroupRunnable always sending a Boolean;
			// the progress bar is hidden whichever way the load went.
			if ((Boolean) msg.obj)
			{
				owner.loadGroup();
			}
			owner.progressBar.setVisibility(View.GONE);
			break;
		case 1:
			owner.blockMsgIcon.setSelected(false);
			break;
		case 2:
			owner.showToast(R.string.remove_group_of);
			break;
		case 3:
			owner.blockMsgIcon.setSelected(true);
			break;
		case 4:
			owner.showToast(R.string.group_of_shielding);
			break;
		case 5:
			owner.setResult(22);
			owner.finish();
			break;
		case 6:
			owner.showToast(owner.getString(R.string.Exit_the_group_chat_failure,
					((Exception) msg.obj).getMessage()));
			break;
		case 7:
			owner.setResult(11);
			owner.finish();
			break;
		case 8:
			owner.showToast(owner.getString(R.string.Dissolve_group_chat_tofail,
					((Exception) msg.obj).getMessage()));
			break;
		case 9:
			owner.loadGroup();
			break;
		case 10:
			owner.showToast(owner.getString(R.string.Add_group_members_fail,
					((Exception) msg.obj).getMessage()));
			break;
		case 11:
			owner.groupNameText.setText(owner.group.getGroupName());
			HuanxinManager.getInstance().sendGroupNameChangedCmdMsg(
					owner.groupId, owner.group.getGroupName());
			break;
		case 12:
			owner.showToast(R.string.change_the_group_name_failed_please);
			break;
		}
		// Returning false lets the Handler's own handleMessage still run after this callback.
		return false;
	}
}
