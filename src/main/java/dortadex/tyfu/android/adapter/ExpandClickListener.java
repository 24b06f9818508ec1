/*
 * Opens an action popup for one article when its expand button is tapped, and does nothing while
 * the adapter is loading data. It rotates the button, builds the popup from the adapter's
 * listener, folder and ids, and places the popup to the left of the button and above the divider
 * line. It then registers a dismiss listener that rotates the button back and clears the popup
 * field.
 */
package dortadex.tyfu.android.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.viewext.ArticleActionPopup;
import dortadex.zhyq.android.R;

/** 点击展开按钮 */
class ExpandClickListener implements OnClickListener {
    final ArticleListAdapter adapter;
    private final Article article;
    private final MainViewHolder holder;
    /**
     * Holds the popup that is currently open. A fresh one is built on each tap, and
     * PopupDismissListener sets this to null on dismiss.
     */
    ArticleActionPopup popup;

    ExpandClickListener(ArticleListAdapter adapter, MainViewHolder holder, Article article) {
        this.adapter = adapter;
        this.holder = holder;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        if (adapter.loadingData)
            return;
        // 展开按钮旋转动画
        holder.ivArticleExpand.startAnimation(AnimationUtils.loadAnimation(adapter.context2, R.anim.report_expand_clockwise));
        // 弹出操作窗口
        popup = new ArticleActionPopup(adapter.context2);
        popup.initPopWindow(adapter.listener, article, adapter.folder, adapter.categoryId, adapter.parentId);
        // In screen coordinates, x comes from the expand button and y from the divider line. The
        // popup's own width and height are subtracted so its bottom-right corner lands on that
        // point: a button at x 600 with a 200-wide popup puts the left edge at 400.
        int[] location = new int[2];
        holder.viewLine.getLocationOnScreen(location);
        int[] location2 = new int[2];
        holder.llArticleExpand.getLocationOnScreen(location2);
        popup.showAtLocation(v, Gravity.NO_GRAVITY, location2[0] - popup.getWidth(), location[1] - popup.getHeight());
        popup.startAnimation();
        popup.setOnDismissListener(new PopupDismissListener(this, holder));
    }
}
