/*
 * Confirms a delete. It sends the delete request for the current weibo or article, shows a
 * progress dialog and closes the confirmation dialog.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

class PositiveClickListener implements View.OnClickListener {
	final ArticleView articleView;

	PositiveClickListener(ArticleView articleView) {
		this.articleView = articleView;
	}

	@Override
	public void onClick(View v) {
		if (articleView.weiboMode) {
			// articleView is passed as the first argument together with the code 175. In weibo
			// mode the request also carries the type from ArticleView.columnDeleteCallback.
			RequestManager.getInstance().deleteWeiboById(articleView, 175, articleView.articleId, articleView.channelId,
					ArticleView.columnDeleteCallback.getType());
		} else {
			RequestManager.getInstance().deleteArticleById(articleView, 175, articleView.articleId, articleView.channelId);
		}

		// The progress dialog is stored in confirmDialog so that other code can close it later.
		articleView.confirmDialog = AppUtils.getDialog(articleView.context, articleView.context.getResources().getString(R.string.deleting));
		articleView.confirmDialog.show();
		articleView.deleteDialog.dismiss();
	}
}
