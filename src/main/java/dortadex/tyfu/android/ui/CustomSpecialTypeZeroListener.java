/*
 * Sets matchPattern to 0 and refreshes the advanced match label; the Tab listeners write the same
 * field.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CustomSpecialTypeZeroListener implements View.OnClickListener
{

	CustomSpecialTypeZeroListener(CreatCustomSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.matchPattern = 0;
		activity.updateAdvancedMatchLabel();
	}

	final CreatCustomSpecialActivity activity;
}
