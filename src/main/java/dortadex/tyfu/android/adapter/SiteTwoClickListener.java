/*
 * Opens the second site (index 1) of the article's site list through ArticleAdapter.openUrl. The
 * icon is visible only when loadWebsiteIcon had at least two entries, so index 1 exists whenever
 * it can be tapped.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.MenuItem;

import java.util.List;

/**
 * @see ArticleAdapter#getView(int, View, ViewGroup)
 */
class SiteTwoClickListener implements View.OnClickListener {
    final ArticleAdapter adapter;
    private final Article article;

    SiteTwoClickListener(ArticleAdapter articleAdapter, Article article) {
        super();
        adapter = articleAdapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        List<MenuItem> sites = article.getSites();
        String site = sites.get(1).getUrl();
        adapter.openUrl(site);
    }
}
