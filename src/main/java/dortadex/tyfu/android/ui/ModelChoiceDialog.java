/*
 * Mode picker for CreatSpecialActivity: switching to another mode clears the monitoring fields,
 * then applies the mode's source layouts and title and closes the popup.
 */
package dortadex.tyfu.android.ui;

import android.content.Context;

import dortadex.tyfu.android.viewext.ModelChoosePopup;

class ModelChoiceDialog extends ModelChoosePopup {

	ModelChoiceDialog(final CreatSpecialActivity activity, final Context context, final boolean innerModelChoose) {
		super(context, innerModelChoose);
		this.activity = activity;
	}

	public void modelChose(final int model) {
		// The comparison needs the old mode, so it runs before mode is overwritten; picking the
		// current mode keeps the fields.
		if (activity.mode != model) {
            CreatSpecialActivity.clearMonitoringFields(activity, true);
		}
		
		activity.mode = model;
        CreatSpecialActivity.applySourceLayouts(activity, model);
        activity.updateTitleText();
        activity.modePopup.dismiss();
	}

	final CreatSpecialActivity activity;
}
