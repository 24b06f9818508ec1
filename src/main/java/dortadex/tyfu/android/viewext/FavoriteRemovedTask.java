/*
 * Undoes a favorite in local storage by setting the collect status to 0, as FavoriteAddedTask does
 * with 1, and then removes the entry from the collection.
 */
package dortadex.tyfu.android.viewext;

import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.database.ReadArticleDao;

class FavoriteRemovedTask implements Runnable {
	final ArticleView articleView;

	FavoriteRemovedTask(ArticleView articleView) {
		this.articleView = articleView;
	}

	@Override
	public void run() {
		String target = articleView.fromPage;
		// "xq" pages update only the push-article status. Other pages update the article and
		// read-state tables, using type 2 for weibo and 1 otherwise.
		if ("xq".equals(target)) {
			ArticleDao.getInstance(articleView.context).updatePushAticalCollectStatus(articleView.articleId, 0);
		} else {
			ArticleDao.getInstance(articleView.context).updateAticalCollectStatus(articleView.articleId, 0, articleView.weiboMode);
			ReadArticleDao.getInstance(articleView.context).chageState(articleView.articleId, articleView.weiboMode ? 2 : 1, 0);
		}

		// Removal is done in a separate step from the status update, and it uses the weibo or the
		// article collection to match the mode.
		if (articleView.weiboMode) {
			ArticleDao.getInstance(articleView.context).removeWeiboInCollect(articleView.articleId);
		} else {
			ArticleDao.getInstance(articleView.context).removeArticalInCollect(articleView.articleId);
		}
	}
}
