/*
 * Opens the reader for a tapped article row and then marks that row as read. When the adapter's
 * target is "wx", it starts a viewer and passes only the article URL. Otherwise it starts the
 * paged reader. The article, the delete callback and the source id go through static fields on the
 * reader classes, and the list flags go as intent extras. After launching, it sets the read flag
 * in the adapter's list, saves it through the DAO and greys the title in the holder this row is
 * bound to.
 */
package dortadex.tyfu.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.OriginalArticalActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ArticleView;
import dortadex.zhyq.android.R;

/** item点击处理,进入新闻阅读页 */
class ArticleClickListener implements OnClickListener {
    final ArticleListAdapter adapter;
    private final Article article;
    private final int position;
    private final MainViewHolder holder;

    ArticleClickListener(ArticleListAdapter adapter, Article article, int position, MainViewHolder holder) {
        this.adapter = adapter;
        this.article = article;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The "wx" branch replaces the empty intent with a new one, so none of the extras in the
        // other branch reach that viewer.
        if ("wx".equals(adapter.target)) {
            /** 微信原文 */
            intent = new Intent(adapter.context2, OriginalArticalActivity.class);
            intent.putExtra("uri", article.getUrl());
        } else {
            intent.setClass(adapter.context2, ArticleContentViewpager.class);
            // These static assignments happen before startActivity so the reader finds them
            // already set. They keep pointing at this adapter and article until another tap
            // overwrites them.
            ArticleView.specialDeleteCallback = adapter;
            ArticleView.sourceType = adapter.categoryId;
            ArticleContentViewpager.currentArticle = article;
            intent.putExtra("isSearch", adapter.search);
            intent.putExtra("target", adapter.target);
            intent.putExtra("parentId", adapter.parentId);
            intent.putExtra("isCollect", adapter.collect);
            intent.putExtra("isRead", adapter.read);
            intent.putExtra("isAlert", adapter.alert);
        }
        adapter.context2.startActivity(intent);
        // This cast requires the adapter to have been built with an Activity as its context.
        AppUtils.startAnimationRightToLeft((Activity) adapter.context2);
        // 标记已读并且改变颜色
        adapter.articles.get(position).setIsread(1);
        ArticleDao.getInstance(adapter.context2).updateAticalReadStatus(adapter.articles.get(position).getId()); // 更新已读状态到数据库
        holder.tvTitle.setTextColor(adapter.context2.getResources().getColor(R.color.gray_artical_list_title_isread));
    }
}
