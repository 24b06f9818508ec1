/*
 * Applies connection changes and finished conversation loads to a ConversationListFragment's views
 * on the fragment handler's thread. Codes 1 and 2 come from the fragment's connection callbacks,
 * and codes 3 and 4 come from ConversationLoadTask.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class ConversationHandlerCallback implements Handler.Callback {
    final ConversationListFragment fragment;

    ConversationHandlerCallback(ConversationListFragment conversationlistfragment) {
        fragment = conversationlistfragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch(message.what) {
        case 1: // disconnected
            fragment.errorText.setText((String)message.obj);
            fragment.errorLayout.setVisibility(View.VISIBLE);
            break;
        case 2: // connected
            fragment.errorLayout.setVisibility(View.GONE);
            break;
        case 3: // conversations loaded
            List list = (List)message.obj;
            // The list is cleared and refilled in place because it is the same instance the list
            // adapter was built with. notifyDataSetChanged then redraws the rows from it.
            fragment.conversations.clear();
            fragment.conversations.addAll(list);
            fragment.refreshList(true);
            fragment.refreshLayout.setRefreshing(false);
            break;
        case 4: // nothing loaded
            fragment.refreshLayout.setRefreshing(false);
            break;
        default:
            break;
        }
        // Returning true marks every message as handled, unknown codes included.
        return true;
    }
}
