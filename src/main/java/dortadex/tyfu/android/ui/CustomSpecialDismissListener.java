/*
 * Closes the retain dialog without submitting; CustomSpecialRemoveListener is the handler that
 * submits.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CustomSpecialDismissListener implements View.OnClickListener
{

	CustomSpecialDismissListener(CreatCustomSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.retainDialog.dismiss();
	}

	final CreatCustomSpecialActivity activity;
}
