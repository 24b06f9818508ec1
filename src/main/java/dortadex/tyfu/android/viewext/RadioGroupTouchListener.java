/*
 * Touch handler that checks a stored view, which must be a RadioButton, in the package's
 * RadioGroup and notifies the group's listener.
 */
package dortadex.tyfu.android.viewext;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

class RadioGroupTouchListener implements View.OnTouchListener {
    final RadioGroup group;
    private final View view;
	
	RadioGroupTouchListener(RadioGroup group, View view) {
	    this.group = group;
        this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		((RadioButton) view).setChecked(true);
        // The stored view, not the touched v, is checked and reported, so the listener can sit on
        // a view wrapping the button.
        group.check((RadioButton) view);
		if (group.checkedChangeListener != null)
            group.checkedChangeListener.onCheckedChanged(group, view.getId());
		return true;
	}
}
