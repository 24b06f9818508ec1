/*
 * Ties the pager's round progress bar to one image load: the bar is shown when loading starts and
 * hidden by each of the three ending callbacks.
 */
package dortadex.tyfu.android.ui;

import android.graphics.Bitmap;
import android.view.View;

import dortadex.tyfu.android.viewext.RoundProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadingVisibilityListener implements ImageLoadingListener {

	ImageLoadingVisibilityListener(final ImagePagerActivity activity, final RoundProgressBar progressBar) {
		super();
		this.activity = activity;
		this.progressBar = progressBar;
	}

	/**
	 * Cancel, complete and fail all hide the bar, so it disappears however the load ends; the
	 * loaded bitmap and the fail reason are not read here.
	 */
	public void onLoadingCancelled(final String imageUri, final View view) {
		progressBar.setVisibility(View.GONE);
	}

	public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	public void onLoadingStarted(final String imageUri, final View view) {
		// VISIBLE here pairs with GONE in the other three callbacks, so a restarted load shows the
		// bar again.
		progressBar.setVisibility(View.VISIBLE);
	}

	private final RoundProgressBar progressBar;
	final ImagePagerActivity activity;
}
