/*
 * When the share callback fires from WeiboDetailActivity, it builds a ScheduledUrlEntry for the
 * current article and stores it through UserActionDao.
 */
package dortadex.tyfu.android.ui;

import android.text.TextUtils;

import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.database.UserActionDao;
import dortadex.tyfu.android.entity.ScheduledUrlEntry;
import dortadex.tyfu.android.util.ShareHelper;

class ShareCompletionListener implements ShareHelper.ShareCallback
{
	final WeiboDetailActivity activity;

	ShareCompletionListener(final WeiboDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onShare()
	{
		// The md5 id is looked up by the article's id and urlmd5; a null or empty result is stored
		// as an empty string.
		String articalMd5Id = ArticleDao.getInstance(activity).getArticalMd5Id(
				WeiboDetailActivity.currentArticle.getId(), WeiboDetailActivity.currentArticle.getUrlmd5());
		// parentId is turned into a string by concatenation. The two timestamps come from separate
		// currentTimeMillis calls, so they can differ by a millisecond.
		ScheduledUrlEntry item = new ScheduledUrlEntry(WeiboDetailActivity.currentArticle.getId(), activity.parentId
				+ "", System.currentTimeMillis() + "", System.currentTimeMillis() + "",
				TextUtils.isEmpty(articalMd5Id) ? "" : articalMd5Id, "z");

		UserActionDao.getInstance().insert(item);
	}
}
