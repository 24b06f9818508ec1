/*
 * Mirrors the page load progress, 0 to 100, onto OriginalArticalActivity's progress bar.
 */
package dortadex.tyfu.android.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {

	ProgressWebChromeClient(final OriginalArticalActivity activity) {
		super();
		this.activity = activity;
	}

	public void onProgressChanged(final WebView view, final int newProgress) {
        activity.progressBar.setProgress(newProgress);
		// The bar is hidden only at exactly 100, and this client never makes it visible again.
		if(newProgress == 100){
            activity.progressBar.setVisibility(View.GONE);
		}
	}

	final OriginalArticalActivity activity;
}
