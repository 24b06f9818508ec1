/*
 * Cancel button of WeiboDetailActivity's delete dialog: it only dismisses deleteDialog, so no
 * delete request is made.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class DeleteCancelListener implements View.OnClickListener
{
    final WeiboDetailActivity activity;

    DeleteCancelListener(final WeiboDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        // 取消删除
        activity.deleteDialog.dismiss();
    }
}
