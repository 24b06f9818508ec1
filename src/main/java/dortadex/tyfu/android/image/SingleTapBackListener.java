/*
 * Single-tap callback for ZoomableImageView that finishes the given ShowWebImageActivity and then
 * plays the AppUtils left-to-right animation.
 */
package dortadex.tyfu.android.image;

import dortadex.tyfu.android.util.AppUtils;

class SingleTapBackListener implements ZoomableImageView.OnSingleTagListener {
    final ShowWebImageActivity activity;

    @Override
	public void onSingleTag() {
		activity.finish();
		AppUtils.startAnimationLeftToRight(activity);
	}

	SingleTapBackListener(ShowWebImageActivity showwebimageactivity) {
        activity = showwebimageactivity;
    }
}
