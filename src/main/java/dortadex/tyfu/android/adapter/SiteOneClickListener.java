/*
 * Opens the first site (index 0) of the article's site list through ArticleAdapter.openUrl. The
 * icon is visible only when loadWebsiteIcon had at least one entry, so index 0 exists whenever it
 * can be tapped.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.MenuItem;

import java.util.List;

/**
 * @see ArticleAdapter#getView(int, View, ViewGroup)
 */
class SiteOneClickListener implements View.OnClickListener {
    final ArticleAdapter adapter;
    private final Article article;

    SiteOneClickListener(ArticleAdapter articleAdapter, Article article) {
        super();
        adapter = articleAdapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        List<MenuItem> sites = article.getSites();
        String site = sites.get(0).getUrl();
        adapter.openUrl(site);
    }
}
