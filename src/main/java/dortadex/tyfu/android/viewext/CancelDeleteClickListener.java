/*
 * Cancel-button handler for the delete confirmation of ArticleActionPopup; it only closes that
 * dialog.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

class CancelDeleteClickListener implements View.OnClickListener {
    final ArticleActionPopup popup;

    CancelDeleteClickListener(ArticleActionPopup articleactionpopup) {
        popup = articleactionpopup;
    }

    @Override
    public void onClick(View v) {
        popup.deleteDialog.dismiss();
    }
}
