/*
 * Keeps navigation inside the support WebView. Every link is loaded into the same view, and
 * returning true tells the WebView the URL was handled here.
 */
package dortadex.tyfu.android.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UserSupportWebViewClient extends WebViewClient
{
	final UserSupportActivity activity;

	UserSupportWebViewClient(final UserSupportActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url)
	{
		view.loadUrl(url);
		return true;
	}
}
