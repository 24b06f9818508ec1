/*
 * Turns Universal Image Loader download progress into a whole percentage on a RoundProgressBar.
 */
package dortadex.tyfu.android.image;

import android.view.View;

import dortadex.tyfu.android.viewext.RoundProgressBar;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class LoadingProgressListener implements ImageLoadingProgressListener {

	final ShowWebImageActivity activity;
	private final RoundProgressBar progressBar;

	LoadingProgressListener(ShowWebImageActivity activity,
			RoundProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current,
			int total) {
		// Multiplying before dividing keeps integer precision. For example, 300 of 1200 bytes
		// gives 30000/1200 = 25, whereas 300/1200*100 would give 0.
		progressBar.setProgress(100 * current / total);
	}
}
