/*
 * Sets subtypeCode to 0 and refreshes the match text; unlike the subtype listeners, no fields are
 * cleared.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CreatSpecialStepZeroListener implements View.OnClickListener
{

	CreatSpecialStepZeroListener(CreatSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.subtypeCode = 0;
		activity.updateMatchText();
	}

	final CreatSpecialActivity activity;
}
