/*
 * Closes the event folder activity's retain dialog on click without submitting anything.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatEventFolderCancelListener implements View.OnClickListener
{


	CreatEventFolderCancelListener(CreatEventFolderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.retainDialog.dismiss();
	}

	final CreatEventFolderActivity activity;
}
