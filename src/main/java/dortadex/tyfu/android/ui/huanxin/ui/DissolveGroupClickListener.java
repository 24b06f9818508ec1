/*
 * Confirms dissolving the group: it closes the dialog, shows the activity's progress dialog with a
 * dissolving message, and queues DissolveGroupRunnable. The handler's reply, 7 or 8, hides the
 * progress dialog again.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.viewext.ConfirmDialog;

import com.easemob.easeui.R;

class DissolveGroupClickListener implements View.OnClickListener
{
	final GroupDetailsActivity owner;
	
	private final ConfirmDialog dialog;
	
	DissolveGroupClickListener(GroupDetailsActivity owner,
			ConfirmDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		owner.progressDialog.setMessage(owner.getResources().getString(
				R.string.chatting_is_dissolution));
		owner.progressDialog.show();
		TaskExecutor2.getInstance().addTask(new DissolveGroupRunnable(this));
	}
}
