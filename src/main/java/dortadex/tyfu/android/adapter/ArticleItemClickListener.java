/*
 * Sends a tap on an article row to a screen chosen by the article's message code. Code 8 opens
 * EarlyEveningNews with the article as an extra, codes 1 and 5 open ArticleContentViewpager
 * through static fields, and code 7 opens ReportActivity by id. Any other code does nothing.
 * ArticleListAdapter2.getView builds one listener per bound row, keeping that row's article, index
 * and view holder.
 */
package dortadex.tyfu.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.EarlyEveningNews;
import dortadex.tyfu.android.ui.ReportActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ArticleView;
import dortadex.zhyq.android.R;

class ArticleItemClickListener implements View.OnClickListener {
    final ArticleListAdapter2 adapter;
    private final Article article;
    private final int index;
    private final MainViewHolder holder;

    /**
     * index is the row's position in adapter.items, and only branch 1 uses it, to mark that entry
     * read. holder is the row's cached views, used to recolor the title at once.
     */
    ArticleItemClickListener(ArticleListAdapter2 advanced, Article article, int position, MainViewHolder holder) {
        this.adapter = advanced;
        this.article = article;
        this.index = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (article.getMsgcode() == 8) {
            Intent taskRecvEveningNewsIntent = new Intent();
            taskRecvEveningNewsIntent.setClass(adapter.context4, EarlyEveningNews.class);
            taskRecvEveningNewsIntent.putExtra("push_article", article);
            adapter.context4.startActivity(taskRecvEveningNewsIntent);
            AppUtils.startAnimationRightToLeft((Activity) adapter.context4);
        } else if (article.getMsgcode() == 1) {
            Intent intent = new Intent();
            intent.setClass(adapter.context4, ArticleContentViewpager.class);
            // ArticleContentViewpager reads the article, the adapter as collect callback and the
            // source type from static fields. They must be set before startActivity, and the next
            // tap overwrites them.
            ArticleView.collectCallback = adapter;
            ArticleView.sourceType = adapter.position;
            ArticleContentViewpager.currentArticle = article;
            intent.putExtra("target", "xq");

            ((Activity) adapter.context4).startActivity(intent);
            AppUtils.startAnimationRightToLeft((Activity) adapter.context4);

            // Read status is saved in the database by item id, then mirrored on the in-memory item
            // and the title color, so the row looks read without rebinding. The entry is looked up
            // by index, so index must still point at the bound article.
            ArticleDao.getInstance(adapter.context4).updateAticalReadStatus(adapter.items.get(index).getId());
            adapter.items.get(index).setIsread(1);
            holder.textSlotf.setTextColor(
                    adapter.context4.getResources().getColor(
                            R.color.gray_artical_list_title_isread));
        } else if (article.getMsgcode() == 5) {
            Intent intent = new Intent();
            intent.setClass(adapter.context4, ArticleContentViewpager.class);
            ArticleView.collectCallback = adapter;
            ArticleView.sourceType = adapter.position;
            ArticleContentViewpager.currentArticle = article;
            // The row's folder id goes as parentId and isWeibo is set to true. Unlike code 1, this
            // branch does not mark the item read.
            intent.putExtra("parentId", adapter.items.get(index)
                    .getF_folder_id());
            intent.putExtra("isWeibo", true);
            ((Activity) adapter.context4).startActivity(intent);
            AppUtils.startAnimationRightToLeft((Activity) adapter.context4);

        } else if (article.getMsgcode() == 7) {
            // Clearing the static report and listener makes ReportActivity rely on the reportId
            // extra rather than a previous report. Integer.parseInt throws NumberFormatException
            // if the article id is not numeric.
            ReportActivity.currentReport = null;
            ReportActivity.reportListener = null;
            Intent intent = new Intent();
            intent.putExtra("reportId",
                    Integer.parseInt(article.getId()));
            intent.setClass(adapter.context4, ReportActivity.class);
            adapter.context4.startActivity(intent);
            AppUtils.startAnimationRightToLeft((Activity) adapter.context4);
        }
    }
}
