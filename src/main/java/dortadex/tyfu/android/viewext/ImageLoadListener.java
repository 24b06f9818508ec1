/*
 * Keeps WebImageLayout's image and progress bar in step with the loading state of one image. On a
 * failure it reloads from fallbackUrl, and on a cancel it restarts with retryUrl and fallbackUrl.
 */
package dortadex.tyfu.android.viewext;

import android.graphics.Bitmap;
import android.view.View;

import dortadex.zhyq.android.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
	final WebImageLayout layout;
	private final String fallbackUrl;
	private final String retryUrl;

	ImageLoadListener(WebImageLayout webImageLayout, String url, String url1) {
		layout = webImageLayout;
		fallbackUrl = url;
		retryUrl = url1;
	}

	@Override
	public void onLoadingStarted(String s, View v) {
		layout.imageView.setImageResource(R.drawable.load_image_small);
		layout.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String s, View v, FailReason r) {
		layout.imageView.setImageResource(R.drawable.load_image_small);
		layout.progressBar.setVisibility(View.GONE);
		// The fallback is tried only when one was given. It is loaded with null as its second
		// argument.
		if (fallbackUrl != null)
			layout.loadListImage(fallbackUrl, null);
	}

	@Override
	public void onLoadingComplete(String s, View v, Bitmap b) {
		layout.imageView.setImageBitmap(b);
		layout.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String s, View v) {
		layout.imageView.setImageResource(R.drawable.load_image_small);
		layout.progressBar.setVisibility(View.VISIBLE);
		// A cancelled load is started again with the same pair of URLs. The placeholder and the
		// progress bar stay visible in the meantime.
		layout.loadListImage(retryUrl, fallbackUrl);
	}
}
