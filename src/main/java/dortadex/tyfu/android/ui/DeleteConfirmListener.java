/*
 * Confirm button of the delete dialog: asks the shared RequestManager to delete the article
 * currently shown in WeiboDetailActivity.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

import dortadex.tyfu.android.service.RequestManager;

class DeleteConfirmListener implements View.OnClickListener
{

    final WeiboDetailActivity activity;

    DeleteConfirmListener(final WeiboDetailActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The fixed value 175, the static currentArticle's id, parentId and type are passed to
     * deleteWeiboById unchanged.
     */
    @Override
    public void onClick(final View v)
    {
        // 确认删除
        RequestManager.getInstance().deleteWeiboById(
                activity,
                175,
                WeiboDetailActivity.currentArticle.getId(),
                activity.parentId,
                activity.type);
        // The dialog is closed right after the request call returns, whatever that call did.
        activity.deleteDialog.dismiss();
    }
}
