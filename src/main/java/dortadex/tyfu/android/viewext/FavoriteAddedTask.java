/*
 * Marks the current article as collected (status 1) in local storage once it has been added to
 * favorites.
 */
package dortadex.tyfu.android.viewext;

import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.database.ReadArticleDao;

class FavoriteAddedTask implements Runnable {
	final ArticleView articleView;

	FavoriteAddedTask(ArticleView articleView) {
		this.articleView = articleView;
	}

	@Override
	public void run() {
		String target = articleView.fromPage;
		// When fromPage is "xq", only the push-article table is updated. Otherwise the article
		// table is updated, and so is the read-article state, with type 2 in weibo mode and 1
		// otherwise.
		if ("xq".equals(target)) {
			ArticleDao.getInstance(articleView.context).updatePushAticalCollectStatus(articleView.articleId, 1);
		} else {
			ArticleDao.getInstance(articleView.context).updateAticalCollectStatus(articleView.articleId, 1, articleView.weiboMode);
			ReadArticleDao.getInstance(articleView.context).chageState(articleView.articleId, articleView.weiboMode ? 2 : 1, 1);
		}
	}
}
