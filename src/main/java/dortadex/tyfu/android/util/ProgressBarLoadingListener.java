/*
 * Drives a ProgressBar from image loading events. A load start resets the bar to 0 and shows it,
 * and a failure or a completed load hides it again. The progress values in between must be set by
 * another listener.
 */
package dortadex.tyfu.android.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ProgressBarLoadingListener extends SimpleImageLoadingListener {

	private final ProgressBar progressBar;

	ProgressBarLoadingListener(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// GONE rather than INVISIBLE also frees the bar's layout space.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}
}
