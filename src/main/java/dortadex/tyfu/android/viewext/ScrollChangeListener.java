/*
 * Shows the return-to-top button only while the reported flag is true and the article has scrolled
 * more than 200 pixels.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

class ScrollChangeListener implements CustomScrollview.OnSChangedListener {
	final ArticleView articleView;

	ScrollChangeListener(ArticleView articleView) {
		this.articleView = articleView;
	}

	@Override
	public void onSChanged(boolean flag) {
		if (articleView.scrollView.getScrollY() > 200 && flag) {
			articleView.returnTopButton.setVisibility(View.VISIBLE);
		} else {
			articleView.returnTopButton.setVisibility(View.GONE);
		}
	}
}
