/*
 * Records a share of the current article. When ShareHelper reports a share, onShare looks up the
 * article's stored md5 id and inserts a ScheduledUrlEntry action row through UserActionDao.
 */
package dortadex.tyfu.android.viewext;

import android.text.TextUtils;

import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.database.UserActionDao;
import dortadex.tyfu.android.entity.ScheduledUrlEntry;
import dortadex.tyfu.android.util.ShareHelper;

class ArticleShareCallback implements ShareHelper.ShareCallback {
	final ArticleView articleView;

	ArticleShareCallback(ArticleView articleView) {
		this.articleView = articleView;
	}

	@Override
	public void onShare() {
		System.currentTimeMillis();
		String md5Id = ArticleDao.getInstance(articleView.context).getArticalMd5Id(articleView.articleId, articleView.currentArticle.getUrlmd5());
		// The two time fields come from separate currentTimeMillis calls, so they can differ
		// slightly. A null or empty md5 id is stored as an empty string.
		UserActionDao.getInstance().insert(new ScheduledUrlEntry(articleView.articleId, articleView.channelId + "", System.currentTimeMillis() + "",
				System.currentTimeMillis() + "", (TextUtils.isEmpty(md5Id) ? "" : md5Id), "z"));
	}
}
