/*
 * Sets matchPattern to 0 and refreshes the quick match label; the Type listeners set the same
 * field but refresh the advanced label.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CustomSpecialTabZeroListener implements View.OnClickListener
{
	CustomSpecialTabZeroListener(CreatCustomSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.matchPattern = 0;
		activity.updateQuickMatchLabel();
	}

	final CreatCustomSpecialActivity activity;
}
