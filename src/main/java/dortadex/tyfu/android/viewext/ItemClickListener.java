/*
 * Opens a similar article when its row in ArticleView's list is tapped.
 */
package dortadex.tyfu.android.viewext;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.ui.ArticleContentAct;
import dortadex.tyfu.android.util.AppUtils;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ArticleView articleView;

	ItemClickListener(ArticleView articleView) {
		this.articleView = articleView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent sliding = new Intent();
		sliding.setClass(articleView.context, ArticleContentAct.class);
		// position indexes similarArticles directly, so the list and the adapter must stay in the
		// same order. The article is passed through a static field, not through the intent.
		ArticleContentAct.article = articleView.similarArticles.get(position);
		sliding.putExtra("target", "xs");
		articleView.context.startActivity(sliding);
		// The cast requires articleView.context to be an Activity.
		AppUtils.startAnimationRightToLeft((Activity) articleView.context);
	}
}
