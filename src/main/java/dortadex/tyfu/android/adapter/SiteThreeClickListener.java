/*
 * Opens the third site (index 2) of the article's site list through ArticleAdapter.openUrl. The
 * icon is visible only when loadWebsiteIcon had at least three entries, so index 2 exists whenever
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
class SiteThreeClickListener implements View.OnClickListener {
    final ArticleAdapter adapter;
    private final Article article;

    SiteThreeClickListener(ArticleAdapter articleAdapter, Article article) {
        super();
        adapter = articleAdapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        List<MenuItem> sites = article.getSites();
        String site = sites.get(2).getUrl();
        adapter.openUrl(site);
    }
}
