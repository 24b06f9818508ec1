/*
 * Deletes one search-history entry when its delete control is tapped. It removes the stored copy
 * through the article DAO by its text, drops it from the fragment's history list and refreshes the
 * adapter.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

import dortadex.tyfu.android.database.ArticleDao;

class HistoryDeleteClickListener implements View.OnClickListener {
    private final SearchFragment.HistoryAdapter owner;
    private final int position;

    HistoryDeleteClickListener(SearchFragment.HistoryAdapter adapter, int i) {
        owner = adapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // The text has to be read before the list removal, because remove shifts every later entry
        // down one index.
        ArticleDao.getInstance(owner.searchFragment.context).dropcacheSearchItem(
                owner.searchFragment.searchHistory.get(position).toString());
        owner.searchFragment.searchHistory.remove(position);
        owner.notifyDataSetChanged();
    }

}
