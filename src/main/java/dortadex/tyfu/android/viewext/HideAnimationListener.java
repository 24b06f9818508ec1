/*
 * Animation listener bound to a GuideLayout: when the animation ends it sets that layout's
 * guideGroup to GONE, and its start and repeat callbacks do nothing.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the guide when its hide animation ends.
 */
class HideAnimationListener implements Animation.AnimationListener {
	final GuideLayout layout;

	HideAnimationListener(GuideLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The group is hidden only at the end, so it stays visible while the animation plays.
		layout.guideGroup.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
