// Stand-in for android-segmented (not served by any registry): a horizontal RadioGroup drawn as joined segment buttons.
package info.hoang8f.android.segmented;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SegmentedGroup extends RadioGroup {

	private static final int TINT = 0xFF33B5E5;

	public SegmentedGroup(Context context) {
		this(context, null);
	}

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The corner radius (5dp), 1dp border and tint are fixed in this stub; the library's sc_*
		// XML attributes are not read.
		float radius = 5 * getResources().getDisplayMetrics().density;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (!(child instanceof RadioButton)) {
				continue;
			}
			float left = i == 0 ? radius : 0;
			float right = i == count - 1 ? radius : 0;
			float[] radii = { left, left, right, right, right, right, left, left };
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_checked }, segment(radii, TINT));
			background.addState(new int[] {}, segment(radii, 0xFFFFFFFF));
			RadioButton button = (RadioButton) child;
			button.setButtonDrawable(null);
			button.setGravity(Gravity.CENTER);
			button.setBackground(background);
			button.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_checked }, {} }, new int[] { 0xFFFFFFFF, TINT }));
		}
	}

	private GradientDrawable segment(float[] radii, int fill) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(radii);
		drawable.setColor(fill);
		drawable.setStroke((int) getResources().getDisplayMetrics().density, TINT);
		return drawable;
	}
}
