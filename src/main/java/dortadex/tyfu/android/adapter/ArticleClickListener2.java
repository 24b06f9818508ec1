/*
 * Handles a tap on a whole article row, bound by ArticleAdapter.getView. It opens the article's
 * URL in OriginalArticalActivity through the "uri" extra, started from the adapter's context.
 */
package dortadex.tyfu.android.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.ui.OriginalArticalActivity;

/**
 * @see ArticleAdapter#getView(int, View, ViewGroup)
 */
class ArticleClickListener2 implements View.OnClickListener {
    final ArticleAdapter adapter;
    private final Article article;

    ArticleClickListener2(ArticleAdapter articleAdapter, Article article) {
        super();
        adapter = articleAdapter;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(article.getUrl());
        Intent intent = new Intent(adapter.context, OriginalArticalActivity.class);
        intent.putExtra("uri", uri.toString());
        adapter.context.startActivity(intent);
    }
}
