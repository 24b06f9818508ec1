/*
 * Touch handler that makes its RadioButton the checked one in the package's RadioGroup and
 * notifies the group's listener with the button id.
 */
package dortadex.tyfu.android.viewext;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

class RadioButtonTouchListener implements View.OnTouchListener {
    final RadioGroup group;
    private final RadioButton button;
	
	 RadioButtonTouchListener(RadioGroup group, RadioButton button) {
	    this.group = group;
        this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		button.setChecked(true);
        group.check(button);
		if (group.checkedChangeListener != null)
            group.checkedChangeListener.onCheckedChanged(group, button.getId());
		// Returning true consumes every touch event, so each down, move and up reruns the check
		// and the notification.
		return true;
	}
}
