/*
 * Sets subtypeCode to 2 and refreshes the match text; unlike the subtype listeners, no fields are
 * cleared.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatSpecialStepTwoListener implements View.OnClickListener
{
	CreatSpecialStepTwoListener(CreatSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.subtypeCode = 2;
		activity.updateMatchText();
	}

	final CreatSpecialActivity activity;
}
