/*
 * Confirm-button handler for the delete dialog of ArticleActionPopup. It sends delete request 175
 * for the popup's article and folder, whose reply reaches deleteArticleOver, shows a deleting
 * progress dialog and closes the confirmation.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

import dortadex.tyfu.android.service.RequestManager;

import dortadex.zhyq.android.R;

class ArticleDeleteClickListener implements View.OnClickListener {
    final ArticleActionPopup popup;

    ArticleDeleteClickListener(ArticleActionPopup articleactionpopup) {
        popup = articleactionpopup;
    }

    @Override
    public void onClick(View v) {
        RequestManager.getInstance().deleteArticleById(popup, 175, popup.article.getId(),
                popup.folder.getId());
        popup.showProgressDialog(popup.context.getResources().getString(R.string.deleting));
        popup.deleteDialog.dismiss();
    }
}
