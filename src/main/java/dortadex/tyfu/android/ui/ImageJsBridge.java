/*
 * Receives WebView script callbacks for ReportActivity; only image clicks act, opening
 * ShowWebImageActivity with the clicked image and the activity's relatedReports list.
 */
package dortadex.tyfu.android.ui;

import android.content.Intent;

import dortadex.tyfu.android.image.ShowWebImageActivity;
import dortadex.tyfu.android.image.WebImageJsBridge;
import dortadex.tyfu.android.util.AppUtils;

import java.io.Serializable;

class ImageJsBridge implements WebImageJsBridge {

	ImageJsBridge(final ReportActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The button and similar-article callbacks are accepted but do nothing.
	 */
	public void onButtonClick() {
	}

	public void onImageClick(final String image) {
		// A null image is ignored, and no screen opens.
		if (image != null) {
			final Intent intent = new Intent();
			intent.putExtra("image", image);
			// The list is passed as Serializable, so its runtime type must implement that
			// interface.
			intent.putExtra("images", (Serializable) activity.relatedReports);
			intent.setClass(activity, ShowWebImageActivity.class);
			
			activity.startActivity(intent);
			AppUtils.startAnimationRightToLeft(activity);
		}
	}

	public void onSimilarArticle(final String url) {
	}

	final ReportActivity activity;
}
