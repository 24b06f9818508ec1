package dortadex.tyfu.android.ui.fragment;

import android.database.DataSetObserver;
import android.view.View;

/**
 * 搜索历史监听
 */
class SearchHistoryObserver extends DataSetObserver {

    private final SearchFragment owner;

    SearchHistoryObserver(SearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // The clear button shows whenever history is non-empty. While the title is shown, the
        // no-history hint is hidden with history and shown without it.
        if (owner.searchHistory.size() > 0) {
            owner.cleanDateLayout.setVisibility(View.VISIBLE);
            if (owner.titleLayout.isShown()) {
                owner.noHistoryLayout.setVisibility(View.GONE);
            }
        } else {
            owner.cleanDateLayout.setVisibility(View.GONE);
            if (owner.titleLayout.isShown()) {
                owner.noHistoryLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
