/*
 * Sets matchPattern to 1 and refreshes the advanced match label; the Tab listeners write the same
 * field.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class CustomSpecialTypeOneListener implements View.OnClickListener
{


	CustomSpecialTypeOneListener(CreatCustomSpecialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.matchPattern = 1;
		activity.updateAdvancedMatchLabel();
	}

	final CreatCustomSpecialActivity activity;
}
