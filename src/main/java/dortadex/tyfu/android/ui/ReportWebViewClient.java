/*
 * Drives the report WebView. Every link is handed to ReportActivity.showUrlRedirect instead of
 * loading in place. When a page finishes, it either fills the page through its loadData script
 * with fields of the static currentReport, or calls downloadDocument if the report has an
 * html_url.
 */
package dortadex.tyfu.android.ui;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dortadex.tyfu.android.util.AppUtils;

class ReportWebViewClient extends WebViewClient {
	final ReportActivity activity;

	ReportWebViewClient(final ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		ReportActivity.showUrlRedirect(view.getContext(), url);
		return true;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		String timeView;
		// Any exception while formatting optime through AppUtils.getDate falls back to the raw
		// optime string.
		try {
			timeView = AppUtils.getDate(ReportActivity.currentReport.getOptime());
		} catch (Exception e) {
			e.printStackTrace();
			timeView = ReportActivity.currentReport.getOptime();
		}
		// Line breaks and tabs are removed from the content before it is placed inside a
		// single-quoted script literal.
		String content = ReportActivity.currentReport.getContent()
				.replace("\n", "").replace("\r", "").replace("\t", "");
		String title = ReportActivity.currentReport.getTitle();
		int visitcount = ReportActivity.currentReport.getVisitcount();
		if (null != activity.webView) {
			String html_url = ReportActivity.currentReport == null ? ""
					: ReportActivity.currentReport.getHtml_url();
			if (TextUtils.isEmpty(html_url)) {
				// Title, time and content are escaped; visitcount is an int and is inserted as it
				// is.
				activity.webView.loadUrl("javascript:loadData('" + escapeJs(title) + "','"
						+ escapeJs(timeView) + "','" + escapeJs(content) + "','" + visitcount + "')");
			} else {
				activity.downloadDocument();
			}
		}
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal.
	private static String escapeJs(final String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes are escaped, so it's becomes it\'s. The reverse
		// order would double the backslash just added, giving it\\'s, and the quote would then end
		// the literal.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
