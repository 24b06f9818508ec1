/*
 * Turns the image loader's byte counts into a percentage for WebImageLayout's progress bar.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ImageProgressListener implements ImageLoadingProgressListener {
	final WebImageLayout layout;

	ImageProgressListener(WebImageLayout webImageLayout) {
		layout = webImageLayout;
	}

	@Override
	public void onProgressUpdate(String s, View v, int count, int maxcount) {
		// The result is an integer percentage, so 512 of 2048 gives 25.
		layout.progressBar.setProgress(count * 100 / maxcount);
	}
}
