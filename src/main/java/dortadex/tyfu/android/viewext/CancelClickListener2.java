/*
 * Closes ArticleView's delete dialog when the user cancels it, with no other effect.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
	final ArticleView articleView;

	CancelClickListener2(ArticleView articleView) {
		this.articleView = articleView;
	}

	@Override
	public void onClick(View v) {
		articleView.deleteDialog.dismiss();
	}
}
