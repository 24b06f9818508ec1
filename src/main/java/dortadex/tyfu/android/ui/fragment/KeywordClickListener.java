/*
 * Starts a search from a tapped hot keyword. It fills the search box with the keyword and moves
 * the cursor to the end. It then runs lifterWebsite with the current website-type label and shows
 * the title bar in place of the title image and hot-word area.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

import dortadex.tyfu.android.entity.KeywordFreq;

/**
 * 热搜词 listener
 */
class KeywordClickListener implements View.OnClickListener {
    private final SearchFragment.HotWordAdapter owner;
    private final KeywordFreq keyword;

    KeywordClickListener(SearchFragment.HotWordAdapter adapter, KeywordFreq keywordFreq) {
        owner = adapter;
        keyword = keywordFreq;
    }

    @Override
    public void onClick(View view) {
        // The keyword is captured when the listener is built, so each hot-word view carries its
        // own word.
        owner.searchFragment.searchEditInput.setText(keyword.getKeyword());
        owner.searchFragment.moveCursorToEnd();
        String priority = owner.searchFragment.websiteTypeText.getText().toString();
        owner.searchFragment.lifterWebsite(priority);
        owner.searchFragment.titleImgLayout.setVisibility(View.GONE);
        owner.searchFragment.titleLayout.setVisibility(View.VISIBLE);
        // Hiding the hot-word area leaves the title bar in its place.
        owner.searchFragment.hotWordsLayout.setVisibility(View.GONE);
    }
}
