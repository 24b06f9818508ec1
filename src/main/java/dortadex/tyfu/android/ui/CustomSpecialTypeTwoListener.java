/*
 * Sets matchPattern to 2 and refreshes the advanced match label; the Tab listeners write the same
 * field.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CustomSpecialTypeTwoListener implements View.OnClickListener
{

	CustomSpecialTypeTwoListener(CreatCustomSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.matchPattern = 2;
		activity.updateAdvancedMatchLabel();
	}

	final CreatCustomSpecialActivity activity;
}
