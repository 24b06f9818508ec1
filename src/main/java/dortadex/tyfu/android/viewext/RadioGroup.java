/*
 * Walks its whole view tree once after inflation. Every RadioButton gets a
 * RadioButtonTouchListener, and a nested button's direct parent gets a RadioGroupTouchListener for
 * that button. The same walk records the id of any button inflated as checked. check() stores the
 * new id and recursively clears every other RadioButton in the tree.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose buttons may sit inside nested layouts: a touch on a button, or on the layout
 * wrapping it, checks that button and unchecks the others.
 */
public class RadioGroup extends LinearLayout {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    OnCheckedChangeListener checkedChangeListener;
    /**
     * Holds NO_ID until a checked button is found during inflation or check() runs.
     */
    private int checkedId = View.NO_ID;

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachButtons(this);
    }

    private void attachButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                child.setOnTouchListener(new RadioButtonTouchListener(this, (RadioButton) child));
                // When one layout wraps several buttons, each later button replaces the layout's
                // touch listener, so a touch on that layout goes to the last of them.
                if (parent != this) {
                    parent.setOnTouchListener(new RadioGroupTouchListener(this, child));
                }
                // If several buttons are inflated checked, the last one in tree order sets
                // checkedId.
                if (((RadioButton) child).isChecked()) {
                    checkedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                attachButtons((ViewGroup) child);
            }
        }
    }

    /**
     * Only records the id and unchecks the other buttons; it leaves the passed button's own
     * checked state and checkedChangeListener untouched.
     */
    public void check(RadioButton button) {
        checkedId = button.getId();
        uncheckOthers(this, button);
    }

    /**
     * Walks depth-first through the whole subtree, so buttons at any nesting level are cleared.
     */
    private void uncheckOthers(ViewGroup parent, RadioButton checked) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}
