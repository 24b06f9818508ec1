/*
 * Sets matchPattern to 3 and refreshes the advanced match label; the Tab listeners write the same
 * field.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CustomSpecialTypeThreeListener implements View.OnClickListener
{

	CustomSpecialTypeThreeListener(CreatCustomSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.matchPattern = 3;
		activity.updateAdvancedMatchLabel();
	}

	final CreatCustomSpecialActivity activity;
}
