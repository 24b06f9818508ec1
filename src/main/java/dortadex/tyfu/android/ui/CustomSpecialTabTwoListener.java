/*
 * Sets matchPattern to 2 and refreshes the quick match label; the Type listeners set the same
 * field but refresh the advanced label.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CustomSpecialTabTwoListener implements View.OnClickListener
{

	CustomSpecialTabTwoListener(CreatCustomSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.matchPattern = 2;
		activity.updateQuickMatchLabel();
	}

	final CreatCustomSpecialActivity activity;
}
