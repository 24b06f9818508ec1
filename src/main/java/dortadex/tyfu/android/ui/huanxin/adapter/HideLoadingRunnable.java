package dortadex.tyfu.android.ui.huanxin.adapter;

import android.view.View;

/**
 * The last message was sent: hides the row's send state.
 */
class HideLoadingRunnable implements Runnable {
    final ConversationListAdapter.ConversationViewHolder holder;

    HideLoadingRunnable(ConversationListAdapter.ConversationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Hides the whole state layout, progress and fail icon alike; it touches views, so it must
        // run on the UI thread.
        holder.stateLayout.setVisibility(View.GONE);
    }
}
