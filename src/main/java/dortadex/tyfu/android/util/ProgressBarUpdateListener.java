/*
 * Shows image download progress as a 0–100 value on a ProgressBar.
 */
package dortadex.tyfu.android.util;

import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ProgressBarUpdateListener implements ImageLoadingProgressListener {

	private final ProgressBar progressBar;

	ProgressBarUpdateListener(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		// The float 100.0f avoids integer truncation: 1 of 3 gives 33.33, which rounds to 33, and
		// 512 of 2048 gives 25.
		progressBar.setProgress(Math.round(100.0f * current / total));
	}
}
