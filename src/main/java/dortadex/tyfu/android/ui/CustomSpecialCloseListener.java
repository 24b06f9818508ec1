/*
 * Closes the delete-data dialog without changing the folder or submitting anything.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CustomSpecialCloseListener implements View.OnClickListener
{


	CustomSpecialCloseListener(CreatCustomSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.deleteDataDialog.dismiss();
	}

	final CreatCustomSpecialActivity activity;
}
