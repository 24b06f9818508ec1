/*
 * Animation listener bound to a GuideLayout: when the animation ends it sets that layout's
 * guideGroup to VISIBLE; the start and repeat callbacks do nothing.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the guide shown once its show animation has run.
 */
class ShowAnimationListener implements Animation.AnimationListener {
	final GuideLayout layout;

	ShowAnimationListener(GuideLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Setting VISIBLE here keeps the group showing after the animation stops applying.
		layout.guideGroup.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
