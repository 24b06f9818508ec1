/*
 * Shows the support page in a WebView with JavaScript on and its own client. The close row and the
 * back key both finish with a left-to-right slide, but back first steps through the page history.
 */
package dortadex.tyfu.android.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

/**
 * The user support page: the address from the app setting "user_support_url" (relative to the
 * server when it has no scheme), browsed inside the app. Back goes back in the page history first.
 */
public class UserSupportActivity extends CommonActivity implements View.OnClickListener {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_support);
		if (!DortadexApp.showStatusBar) {
			findViewById(R.id.ll_status).setVisibility(View.GONE);
		}
		findViewById(R.id.cancel_ll).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.wv_support);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new UserSupportWebViewClient(this));
		// An address containing "://" is used as is; anything else is appended to the stored base
		// URL after a slash, so help/faq.html becomes base/help/faq.html.
		String url = String.valueOf(AppConfig.getInstance().getKeyByPropertyName(this, "user_support_url"));
		if (!url.contains("://")) {
			url = ConfigStore.getInstance().getStringKey("dortadex_base_url", LoginActivity.DEFAULT_BASE_URL) + "/" + url;
		}
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// The view argument is ignored, which lets onKeyUp call this with null.
		finish();
		AppUtils.startAnimationLeftToRight(this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns to the previous page while there is one, and closes the screen only
			// after that.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				onClick(null);
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
