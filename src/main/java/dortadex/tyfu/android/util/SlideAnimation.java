/*
 * Slides a view in or out of a LinearLayout by animating its bottom margin. setup picks the
 * direction: a starting margin of 0 slides to minus the view's height and then hides the view, and
 * any other margin slides back to 0.
 */
package dortadex.tyfu.android.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class SlideAnimation extends Animation {

	private View target = null;	
	private LinearLayout.LayoutParams layoutParams = null;
	
	private int initialMargin = 0;
	private int targetMargin = 0;
	
	public SlideAnimation(View target) {
		super();
		setup(target, 500);
	}
	
	public SlideAnimation(View target, int duration) {
		super();
		setup(target, duration);
	}
	
	private void setup(View target, int duration) {
		setDuration(duration);
		this.target = target;
		// The view's layout params must be LinearLayout.LayoutParams, or this cast throws.
		this.layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
		initialMargin = layoutParams.bottomMargin;
		targetMargin = (initialMargin == 0) ? -(target.getHeight()) : 0;
		target.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			// Linear blend between the two margins; for a view 200 high starting at margin 0, time
			// 0.5 gives a bottom margin of -100.
			layoutParams.bottomMargin = initialMargin
					+ (int) ((targetMargin - initialMargin) * interpolatedTime);
			target.requestLayout();
		} else {
			layoutParams.bottomMargin = targetMargin;
			target.requestLayout();
			if (targetMargin != 0) {
				target.setVisibility(View.GONE);
			}

		}
	}

}
