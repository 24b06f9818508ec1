/*
 * Closes the discard dialog, then finishes the custom special activity with its animation.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CustomSpecialSaveListener implements View.OnClickListener
{
	CustomSpecialSaveListener(CreatCustomSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.discardDialog.dismiss();
		activity.finishWithAnimation();
	}

	final CreatCustomSpecialActivity activity;
}
