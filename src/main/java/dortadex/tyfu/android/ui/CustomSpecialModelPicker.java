/*
 * Mode popup callback that stores the chosen model as the activity's mode, updates the mode layout
 * and title, and closes the popup.
 */
package dortadex.tyfu.android.ui;

import android.content.Context;

import dortadex.tyfu.android.viewext.ModePopupWindow;

class CustomSpecialModelPicker extends ModePopupWindow
{

	CustomSpecialModelPicker(CreatCustomSpecialActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public void modelChose(int model)
	{
		activity.mode = model;
		activity.updateModeLayout(model);
		activity.updateTitle();
		activity.modePopup.dismiss();
	}

	final CreatCustomSpecialActivity activity;
}
