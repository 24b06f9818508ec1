/*
 * Turns the image loader's byte progress into a percentage on the pager's round progress bar.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.viewext.RoundProgressBar;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ImageLoadingProgressListener2 implements ImageLoadingProgressListener {

	ImageLoadingProgressListener2(final ImagePagerActivity activity, final RoundProgressBar progressBar) {
		super();
		this.activity = activity;
		this.progressBar = progressBar;
	}

	public void onProgressUpdate(final String imageUri, final View view, final int current, final int total) {
		// Multiplying before the integer division keeps precision: 512 of 2048 gives 51200 / 2048
		// = 25, whereas dividing first would give 0.
		progressBar.setProgress(current * 100 / total);
	}

	private final RoundProgressBar progressBar;
	final ImagePagerActivity activity;
}
