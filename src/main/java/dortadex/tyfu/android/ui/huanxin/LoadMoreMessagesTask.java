/*
 * Pulls an older page of messages into the fragment held by FragmentHolder, updating its hasMore
 * and loading flags and stopping the swipe-refresh indicator on every path.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.widget.Toast;

import dortadex.zhyq.android.R;

import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * <b>功能描述</b> 加载更多消息的任务
 */
class LoadMoreMessagesTask implements Runnable {
    final FragmentHolder outer;
    
    LoadMoreMessagesTask(FragmentHolder holder) {
        outer = holder;
    }
    
    @Override
    public void run() {
        // Loads only at the top of the list with no load in progress and more history possible;
        // otherwise a no-more-messages toast is shown.
        if (outer.fragment.listView.getFirstVisiblePosition() == 0 && !outer.fragment.loading && outer.fragment.hasMore) {
            List<EMMessage> messages = null;
            try {
                if (outer.fragment.chatType == 1) {
                    // Only chat type 1 loads, taking up to pageSize messages older than the
                    // adapter's first item; other types leave messages null, which ends paging.
                    messages = outer.fragment.conversation.loadMoreMsgFromDB(outer.fragment.messageAdapter.getItem(0).getMsgId(), outer.fragment.pageSize);
                }
                
            }
            catch (Exception e1) {
                outer.fragment.swipeRefreshLayout.setRefreshing(false);
                return;
            }
            if (messages != null && messages.size() > 0) {
                outer.fragment.messageAdapter.refreshSeekTo(messages.size() - 1);
                // A short page ends paging: pageSize 20 returning 7 sets hasMore to false.
                if (messages.size() != outer.fragment.pageSize)
                    outer.fragment.hasMore = false;
            }
            else {
                outer.fragment.hasMore = false;
            }
            outer.fragment.loading = false;
        }
        else {
            Toast.makeText(outer.fragment.getActivity(), outer.fragment.getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
        }
        outer.fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
