/*
 * Downloads the current report's HTML from the given base URL, decodes it as GB2312 into
 * pendingTitle, then hands off to ReportLoadedRunnable on the UI thread.
 */
package dortadex.tyfu.android.ui;

import dortadex.tyfu.android.util.AppUtils;

import java.net.URL;

class DocumentDownloadTask implements java.lang.Runnable {

	DocumentDownloadTask(final ReportActivity activity, final String url) {
		super();
		this.activity = activity;
		this.url = url;
	}

	public void run() {
		try {
			final byte[] title = AppUtils.getDataFromNet(new URL(url + "/" + ReportActivity.currentReport.getHtml_url()));
            activity.pendingTitle = new String(title, "GB2312");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        activity.runOnUiThread(new ReportLoadedRunnable(this, url));
	}

	private final String url;
	final ReportActivity activity;
}
