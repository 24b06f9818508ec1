package dortadex.tyfu.android.ui.huanxin;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-down on the support chat's list: loads older messages a moment later, off the gesture.
 */
class FragmentHolder implements SwipeRefreshLayout.OnRefreshListener {
    final ChatFragment2 fragment;
    /**
     * Handler() binds to the constructing thread's looper, so this must be built on the main
     * thread.
     */
    private final Handler handler = new Handler();
    
    FragmentHolder(ChatFragment2 fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onRefresh() {
        // Each pull posts a new task 600 ms later, so quick repeated pulls can queue several
        // loads.
        handler.postDelayed(new LoadMoreMessagesTask(this), 600);
    }
}
