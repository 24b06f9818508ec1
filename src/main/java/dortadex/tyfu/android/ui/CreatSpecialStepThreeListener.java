/*
 * Sets subtypeCode to 3 and refreshes the match text, the same field that other listeners set to
 * 11, 13 or 14.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatSpecialStepThreeListener implements View.OnClickListener
{

	CreatSpecialStepThreeListener(CreatSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.subtypeCode = 3;
		activity.updateMatchText();
	}

	final CreatSpecialActivity activity;
}
