package dortadex.tyfu.android.ui.huanxin.adapter;

import android.view.View;

/**
 * The last message failed to send: shows the row's send state with the fail icon.
 */
class ShowLoadingRunnable implements Runnable {
    final ConversationListAdapter.ConversationViewHolder holder;

    ShowLoadingRunnable(ConversationListAdapter.ConversationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.stateLayout.setVisibility(View.VISIBLE);
        // Progress hidden and fail icon shown, so the row reads as failed rather than still
        // sending.
        holder.sendingProgress.setVisibility(View.GONE);
        holder.failIcon.setVisibility(View.VISIBLE);
    }
}
