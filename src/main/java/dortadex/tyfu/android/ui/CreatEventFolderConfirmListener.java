/*
 * Confirms the retain dialog: submits the captured folder through the activity, then closes the
 * dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.entity.Subscription;

class CreatEventFolderConfirmListener implements View.OnClickListener
{

	CreatEventFolderConfirmListener(CreatEventFolderActivity activity, Subscription subscription)
	{
		this.activity = activity;
		// The folder is captured when the listener is built and reused on every click.
		folder = subscription;
	}

	@Override
	public void onClick(View view)
	{
		activity.submitRule(folder);
		activity.retainDialog.dismiss();
	}

	private final Subscription folder;
	final CreatEventFolderActivity activity;
}
