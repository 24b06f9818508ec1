/*
 * Selects match type 2 in the keyword activity when clicked.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class AdvanceKeyWordCheckListener implements View.OnClickListener
{

	AdvanceKeyWordCheckListener(AdvanceKeyWordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.matchType = 2;
		// Clearing first keeps the radio checked next from being unchecked again.
		activity.clearRadioChecks();
		activity.torcRadio.setChecked(true);
	}

	final AdvanceKeyWordActivity activity;
}
