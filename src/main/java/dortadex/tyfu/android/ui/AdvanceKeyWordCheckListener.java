package dortadex.tyfu.android.ui;

import android.view.View;

/**
 * Selects option 2, refreshes the option views, then marks its button as checked.
 */
class AdvanceKeyWordCheckListener implements View.OnClickListener
{

	AdvanceKeyWordCheckListener(AdvanceKeyWordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.selectedOption = 2;
		activity.updateOptionViews();
		activity.optionTwoButton.setChecked(true);
	}

	final AdvanceKeyWordActivity activity;
}
