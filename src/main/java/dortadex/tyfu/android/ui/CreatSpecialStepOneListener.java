/*
 * Sets subtypeCode to 1 and refreshes the match text; unlike the subtype listeners, no fields are
 * cleared.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatSpecialStepOneListener implements View.OnClickListener
{

	CreatSpecialStepOneListener(CreatSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.subtypeCode = 1;
		activity.updateMatchText();
	}

	final CreatSpecialActivity activity;
}
