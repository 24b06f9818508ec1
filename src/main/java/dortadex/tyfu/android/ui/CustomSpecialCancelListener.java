/*
 * Closes the discard dialog of the custom special activity, staying on the page.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CustomSpecialCancelListener implements View.OnClickListener
{
	CustomSpecialCancelListener(CreatCustomSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.discardDialog.dismiss();
	}

	final CreatCustomSpecialActivity activity;
}
