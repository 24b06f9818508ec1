/*
 * Runs on the UI thread after a successful forward. It notifies the manager with a null command
 * message, closes the progress dialog and shows a toast, then sets RESULT_OK before finishing so
 * the caller sees success.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import dortadex.tyfu.android.ui.huanxin.HuanxinManager;

class ForwardSuccessRunnable2 implements Runnable
{
	final ForwardCallback callback;
	
	private final Dialog dialog;
	
	ForwardSuccessRunnable2(ForwardCallback callback, Dialog dialog)
	{
		this.callback = callback;
		this.dialog = dialog;
	}
	
	@Override
	public void run()
	{
		HuanxinManager.getInstance().notifyGetNewCmdMessage(null);
		dialog.dismiss();
		Toast.makeText(callback.owner.context, "转发成功", Toast.LENGTH_SHORT)
				.show();
		callback.owner.setResult(Activity.RESULT_OK);
		callback.owner.finish();
	}
}
