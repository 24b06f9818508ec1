/*
 * Shows ReportActivity's return-to-top button once the web view's top offset passes 200, and hides
 * it otherwise: t = 201 shows it, t = 200 hides it.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.viewext.ContentWebview;

class ScrollListener implements ContentWebview.ScrollListener {
	
	ScrollListener(final ReportActivity activity) {
		super();
		this.activity = activity;
	}

	public void onSChanged(final int l, final int t, final int oldl, final int oldt) {
		if (t > 200) {
            activity.returnTopButton.setVisibility(View.VISIBLE);
		} else {
            activity.returnTopButton.setVisibility(View.GONE);
		}
	}

	final ReportActivity activity;
}
