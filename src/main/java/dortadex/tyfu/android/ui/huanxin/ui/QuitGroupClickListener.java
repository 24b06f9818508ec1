/*
 * Confirms leaving the group: it closes the dialog, shows the progress dialog with a quitting
 * message, and queues ExitGroupRunnable. The handler's reply, 5 or 6, hides the progress dialog.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.view.View;

import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.viewext.ConfirmDialog;

import com.easemob.easeui.R;

class QuitGroupClickListener implements View.OnClickListener
{
	final GroupDetailsActivity owner;
	
	private final ConfirmDialog dialog;
	
	QuitGroupClickListener(GroupDetailsActivity owner, ConfirmDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		owner.progressDialog.setMessage(owner.getResources().getString(
				R.string.is_quit_the_group_chat));
		owner.progressDialog.show();
		TaskExecutor2.getInstance().addTask(new ExitGroupRunnable(this));
	}
}
