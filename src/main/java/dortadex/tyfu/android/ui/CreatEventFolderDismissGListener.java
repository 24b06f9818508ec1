/*
 * Closes the discard dialog and stays on the page, unlike the submit listener, which also exits.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatEventFolderDismissGListener implements View.OnClickListener
{

	CreatEventFolderDismissGListener(CreatEventFolderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.discardDialog.dismiss();
	}

	final CreatEventFolderActivity activity;
}
