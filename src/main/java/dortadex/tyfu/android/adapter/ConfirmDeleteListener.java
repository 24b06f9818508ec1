/*
 * Handles the confirm button of the adapter's delete dialog. It sends a delete request for the
 * article, with the adapter's parent id and type and the adapter as the first argument. It then
 * stores the article as the adapter's pending item and closes the dialog.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.service.RequestManager;

class ConfirmDeleteListener implements View.OnClickListener
{
	final WeiboListAdapter adapter;

	private final Article article;

	ConfirmDeleteListener(WeiboListAdapter weiboListAdapter, Article item) {
		this.adapter = weiboListAdapter;
		article = item;
	}
	@Override
	public void onClick(View v)
	  {
	    RequestManager.getInstance().deleteWeiboById(adapter, 175, article.getId(), adapter.parentId, adapter.type);
	    adapter.pendingItem = article;
	    adapter.delDialog.dismiss();
	  }
}
