/*
 * Opens the fourth site (index 3) of the article's site list through ArticleAdapter.openUrl. The
 * icon is visible only when loadWebsiteIcon had at least four entries, so index 3 exists whenever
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
class SiteFourClickListener implements View.OnClickListener {
    final ArticleAdapter adapter;
    private final Article article;

    SiteFourClickListener(ArticleAdapter articleAdapter, Article article) {
        super();
        adapter = articleAdapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        List<MenuItem> sites = article.getSites();
        String site = sites.get(3).getUrl();
        adapter.openUrl(site);
    }
}
