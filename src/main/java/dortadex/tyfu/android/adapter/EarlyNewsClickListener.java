/*
 * Opens the paged reader for a tapped early-news row. It passes the article and this adapter
 * through static fields rather than intent extras, then marks the row read in the list, in the
 * database and in the title colour.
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
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ArticleView;
import dortadex.zhyq.android.R;

/**点击item进入新闻阅读*/
class EarlyNewsClickListener implements OnClickListener {
    final EarlyNewsAdapter adapter;
    private final Article article;
    private final int position;
    private final MainViewHolder holder;

    EarlyNewsClickListener(EarlyNewsAdapter adapter, Article article, int position, MainViewHolder holder) {
        this.adapter = adapter;
        this.article = article;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context3, ArticleContentViewpager.class);
        // Both static fields are set before startActivity so the reader sees them. Here the
        // adapter goes into sourceCallback, whereas the main list uses specialDeleteCallback.
        ArticleContentViewpager.currentArticle = article;
        ArticleView.sourceCallback = adapter; // 来源列表
        adapter.context3.startActivity(intent);
        // This cast requires the adapter's context to be an Activity.
        AppUtils.startAnimationRightToLeft((Activity) adapter.context3);
        // 标记已读并且改变颜色
        adapter.articles.get(position).setIsread(1);
        ArticleDao.getInstance(adapter.context3).updateAticalReadStatus(adapter.articles.get(position).getId()); // 更新已读状态到数据库
        holder.tvTitle.setTextColor(adapter.context3.getResources().getColor(R.color.gray_artical_list_title_isread));
    }
}
