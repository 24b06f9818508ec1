/*
 * Repeats a past search when a history row is tapped. It puts the entry at the captured position
 * into the search box and moves the cursor to the end. It then calls lifterWebsite with the
 * current website-type label and swaps the title image for the title bar while hiding the hot
 * words.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

class HistoryItemClickListener implements View.OnClickListener {

    private final SearchFragment.HistoryAdapter owner;
    private final int position;

    HistoryItemClickListener(SearchFragment.HistoryAdapter adapter, int i) {
        owner = adapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        owner.searchFragment.searchEditInput.setText(owner.searchFragment.searchHistory
                .get(position));
        // Putting the cursor at the end lets the user keep typing after the restored text.
        owner.searchFragment.moveCursorToEnd();
        // The website-type label's current text is passed on as the priority argument.
        String priority = owner.searchFragment.websiteTypeText.getText().toString();
        owner.searchFragment.lifterWebsite(priority);
        owner.searchFragment.titleImgLayout.setVisibility(View.GONE);
        owner.searchFragment.titleLayout.setVisibility(View.VISIBLE);
        owner.searchFragment.hotWordsLayout.setVisibility(View.GONE);
    }

}
