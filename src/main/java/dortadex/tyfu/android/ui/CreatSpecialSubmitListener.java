/*
 * Leaves the page: closes the give-up dialog, then finishes the activity with its animation.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatSpecialSubmitListener implements View.OnClickListener
{
	CreatSpecialSubmitListener(CreatSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.giveUpDialog.dismiss();
		activity.finishWithAnimation();
	}

	final CreatSpecialActivity activity;
}
