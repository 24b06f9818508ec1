/*
 * On gaining focus, shows the activity's keyboard layout and points it at the title match field;
 * losing focus does nothing.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class AdvanceKeyWordFocusListener implements android.view.View.OnFocusChangeListener
{

	AdvanceKeyWordFocusListener(AdvanceKeyWordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			activity.setKeyboardVisibility(View.VISIBLE);
			activity.keyboardLayout.disPlayKeyBoard(activity.titleMatchEdit);
		}
	}

	final AdvanceKeyWordActivity activity;
}
