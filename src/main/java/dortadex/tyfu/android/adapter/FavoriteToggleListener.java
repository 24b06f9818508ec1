/*
 * Toggles the article's favourite state from the top entry of the more menu. If getIsfav() is 1,
 * it sends the request with code 148 and relabels the entry "收藏". Otherwise it sends code 147 and
 * relabels it "取消收藏". The article's own flag is not changed by this listener.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.viewext.MoreMenuDialog;

class FavoriteToggleListener implements dortadex.tyfu.android.viewext.MoreMenuDialog.OnTopClickListener{


	private final Article article;
	private final MoreMenuDialog toolbar;
	final WeiboListAdapter adapter;

	FavoriteToggleListener(WeiboListAdapter weiboListAdapter, Article item, MoreMenuDialog menuView) {
		this.adapter = weiboListAdapter;
		article = item;
		toolbar = menuView;
	}


	@Override
	public void OnTopClick(View v) {
		if (article.getIsfav() == 1) {
			RequestManager.getInstance().addorDeleteArticalforFavorites(
					adapter, 148, article.getId(), adapter.parentId);

			toolbar.setTopText("收藏");
			return;
		}
		RequestManager.getInstance()
				.addorDeleteArticalforFavorites(adapter, 147, article.getId(),
						adapter.parentId);

		toolbar.setTopText("取消收藏");
	}

}
