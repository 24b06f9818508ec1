/*
 * Confirms leaving: closes the discard dialog first, then exits the page through the activity.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatEventFolderSubmitListener implements View.OnClickListener
{


	CreatEventFolderSubmitListener(CreatEventFolderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.discardDialog.dismiss();
		activity.exitPage();
	}

	final CreatEventFolderActivity activity;
}
