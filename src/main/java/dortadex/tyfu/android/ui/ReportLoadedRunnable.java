/*
 * Runs on the UI thread after DocumentDownloadTask, calling the page's loadData script with the
 * doc type, the full document URL and the downloaded text, then hiding the loading layout.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class ReportLoadedRunnable implements java.lang.Runnable {

	ReportLoadedRunnable(final DocumentDownloadTask runner, final String url) {
		super();
		this.runner = runner;
		this.url = url;
	}

	public void run() {
		final String finalUrl = url + "/" + ReportActivity.currentReport.getHtml_url();
        // String.valueOf turns a null docType or pendingTitle into the text "null" before
        // escaping, and each argument is escaped, so the output holds no quote characters.
        runner.activity.webView.loadUrl("javascript:loadData('" + escapeJsString(String.valueOf(runner.activity.docType)) + "','" + escapeJsString(finalUrl) + "','" + escapeJsString(String.valueOf(runner.activity.pendingTitle)) + "')");
        runner.activity.loadingLayout.setVisibility(View.GONE);
	}

	private static String escapeJsString(final String value) {
		final StringBuilder sb = new StringBuilder(value.length() * 2);
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	private final String url;
	final DocumentDownloadTask runner;
}
