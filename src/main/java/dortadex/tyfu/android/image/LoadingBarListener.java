/*
 * Drives a RoundProgressBar's visibility from Universal Image Loader callbacks. The bar appears
 * when a load starts and is hidden when the load completes, fails or is cancelled, so any of the
 * three end states clears it.
 */
package dortadex.tyfu.android.image;

import android.graphics.Bitmap;
import android.view.View;

import dortadex.tyfu.android.viewext.RoundProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class LoadingBarListener implements ImageLoadingListener {

	final ShowWebImageActivity activity;
	private final RoundProgressBar progressBar;

	LoadingBarListener(ShowWebImageActivity activity,
			RoundProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// This is the only callback that shows the bar, so a load that never reports a start
		// leaves the bar as it was.
		progressBar.setVisibility(View.VISIBLE);
	}
}
