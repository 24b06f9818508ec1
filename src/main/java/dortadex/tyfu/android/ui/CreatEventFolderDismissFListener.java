/*
 * Closes the delete dialog on click, leaving the folder and activity state unchanged.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatEventFolderDismissFListener implements View.OnClickListener
{

	CreatEventFolderDismissFListener(CreatEventFolderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.deleteDialog.dismiss();
	}

	final CreatEventFolderActivity activity;
}
