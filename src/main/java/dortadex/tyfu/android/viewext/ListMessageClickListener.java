/*
 * Click handler for ListMessageView's empty state. It hides the empty layout and, unless a load is
 * already running, fetches data for the view's taskId.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

class ListMessageClickListener implements View.OnClickListener {
    final ListMessageView messageView;

    ListMessageClickListener(ListMessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View v) {
        messageView.emptyLayout.setVisibility(View.GONE);
        // The loading flag keeps repeated taps from starting duplicate requests.
        if (!messageView.loading) {
            messageView.getDataFromOnline(messageView.taskId);
        }
    }
}
