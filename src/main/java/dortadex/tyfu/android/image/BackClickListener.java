/*
 * Click handler that finishes the given ShowWebImageActivity and then plays the AppUtils
 * left-to-right animation, in that order.
 */
package dortadex.tyfu.android.image;

import android.view.View;

import dortadex.tyfu.android.util.AppUtils;

class BackClickListener implements android.view.View.OnClickListener {
    final ShowWebImageActivity activity;

    @Override
	public void onClick(View v) {
	       activity.finish();
     	   AppUtils.startAnimationLeftToRight(activity);
	}

	BackClickListener(ShowWebImageActivity showwebimageactivity) {
        activity = showwebimageactivity;
    }
}
