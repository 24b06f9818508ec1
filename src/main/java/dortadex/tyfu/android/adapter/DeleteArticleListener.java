/*
 * Handles the centre entry of a more-menu dialog by asking the adapter to show its delete
 * confirmation for the article this listener was built with.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Article;

class DeleteArticleListener implements dortadex.tyfu.android.viewext.MoreMenuDialog.OnCenterClickListener{
	final WeiboListAdapter adapter;
	private final Article article;

	DeleteArticleListener(WeiboListAdapter weiboListAdapter, Article item){
		this.adapter = weiboListAdapter;
		article = item;
	}

	@Override
	public void OnCenterClick(View v) {
		adapter.showDelDialog(article);
	}
}
