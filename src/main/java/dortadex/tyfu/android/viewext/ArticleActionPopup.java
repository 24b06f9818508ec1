/*
 * Shows a popup of actions for one article: adding or removing it from favorites, and deleting it
 * after a confirmation dialog. initPopWindow must run first, because it stores the callback,
 * article and folder that every later click and reply handler reads, and it picks which rows are
 * visible and how wide the popup is. Each click sends a request through RequestManager with this
 * popup as listener, tagged with a task id. onCompleted routes the reply by that id to a handler
 * that parses the JSON, updates local tables and reports through the callback. The progress dialog
 * opened with a request is closed after any reply or error.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.database.ReadArticleDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.MyCollectActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ArticleActionPopup extends BasePopupWindow {
    private TextView collectText;
    private int position = -1;
    /**
     * Holds the dialog from the latest showProgressDialog call; each call replaces it, so only the
     * newest one is closed by onCompleted or onError.
     */
    private Dialog progressDialog;
    /**
     * Built on the first delete click and reused afterwards; package-private so
     * ArticleDeleteClickListener and CancelDeleteClickListener can dismiss it.
     */
    ConfirmDialog deleteDialog;
    /**
     * Package-private together with article so ArticleDeleteClickListener can read both ids for
     * its delete request.
     */
    Folder folder;
    Article article;
    /**
     * Compared with 4 both when choosing the request sent by the favorite row and when hiding the
     * delete and download rows.
     */
    private int sourceType;

    public ArticleActionPopup(Context context) {
        super(context);
        // Only the label is kept in a field, since initPopWindow rewrites its text on every use
        // while the icon stays fixed.
        ImageView collectImage = (ImageView) contentView.findViewById(R.id.collect_iv);
        collectText = (TextView) contentView.findViewById(R.id.collect_tv);
        collectImage.setImageDrawable(context.getResources().getDrawable(R.drawable.article_collect));
    }

    /**
     * Builds a new dialog through AppUtils.getDialog on every call and shows it at once.
     */
    public void showProgressDialog(String message) {
        progressDialog = AppUtils.getDialog(context, message);
        progressDialog.show();
    }

    public void initPopWindow(TaskCallback ic, Article article, Folder folder, int sourceType, int position) {
        this.callback = ic;
        this.article = article;
        this.folder = folder;
        this.sourceType = sourceType;
        this.position = position;
        // An isfav of 1 makes the row offer cancelling the favorite; any other value makes it
        // offer adding one.
        if (1 == article.getIsfav()) {
            collectText.setText(context.getResources().getString(R.string.cancel_collect));
        } else {
            collectText.setText(context.getResources().getString(R.string.collect));
        }

        // A nonzero recommend flag on the folder, or sourceType 4, leaves only the favorite row,
        // so the popup narrows. With an article_pop_width of 300px a favorited article gets 300 *
        // 2 / 3 = 200px; the multiply runs before the integer divide.
        if (folder.getRecommend() != 0 || sourceType == 4) {
            deleteLayout.setVisibility(android.view.View.GONE);
            downloadLayout.setVisibility(android.view.View.GONE);
            if (1 == article.getIsfav()) {
                int w = context.getResources().getDimensionPixelSize(R.dimen.article_pop_width) * 2 / 3;
                this.setWidth(w);
            } else {
                int w1 = context.getResources().getDimensionPixelSize(R.dimen.report_pop_width) / 2;
                this.setWidth(w1);
            }
        } else {
            deleteLayout.setVisibility(android.view.View.VISIBLE);
            downloadLayout.setVisibility(android.view.View.VISIBLE);
            if (1 == article.getIsfav()) {
                int w = context.getResources().getDimensionPixelSize(R.dimen.article_pop_width);
                this.setWidth(w);
            } else {
                int w1 = context.getResources().getDimensionPixelSize(R.dimen.report_pop_width);
                this.setWidth(w1);
            }
        }
    }

    /**
     * Sends task 101 when isfav is 1 and task 100 otherwise; onCompleted passes the reply to
     * deleteArticalFromFavorites or addArticalToFavoritesOver according to that id.
     */
    private void toggleFavorite() {
        if (1 == article.getIsfav()) {
            RequestManager.getInstance().addorDeleteArticalforFavorites(this, 101, article.getId(),
                    folder.getId());
        } else {
            RequestManager.getInstance().addorDeleteArticalforFavorites(this, 100, article.getId(),
                    folder.getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_download_ll: {
                // For sourceType 4 the article id is first fetched as task 182 from the url and
                // ip; getArticleId then stores it and calls toggleFavorite, so the favorite
                // request is sent only after that reply.
                if (sourceType == 4) {
                    RequestManager.getInstance().requestSortScanCollectListData(this, 182,
                            article.getUrl(), article.getIp());
                } else {
                    toggleFavorite();
                }
                // The popup closes here, while the progress dialog stays up until a reply or error
                // arrives.
                showProgressDialog(context.getResources().getString(R.string.saving_status_wait));
                this.dismiss();
            }
                break;
            case R.id.report_delete_ll: {//删除文章
                // The dialog is built once; its listeners are set again on each click and read
                // this popup's article and folder only when tapped.
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(context, R.style.DialogTheme, context.getResources().getString(
                            R.string.prompt), context.getResources()
                                    .getString(R.string.delete_article_tip));
                }
                deleteDialog.setPositiveOnClickListener(new ArticleDeleteClickListener(this));
                deleteDialog.setCancleOnClickListener(new CancelDeleteClickListener(this));
                deleteDialog.show();
                this.dismiss();
            }
                break;
        }

    }

    @Override
    public void onCompleted(HttpRequestTask task, Object result) {
        // The finally block closes the progress dialog after every reply, whatever the task id,
        // even when a handler throws.
        try {
            int taskID = task.getTaskID();
            Logger.e("DortadexApp", "——onCompleted = " + result.toString()
                    + " " + getClass().getSimpleName());
            // Each branch turns a handler failure into a network-error toast plus ErrorHandler.
            // One such failure is a reply without a Body object, which makes the chained
            // getJSONObject call run on null.
            if (taskID == 182) {
                try {
                    getArticleId(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.makeText(context, context.getResources().getString(R.string.access_network_error),
                            0).show();
                    ErrorHandler.getInstance().handleErrorMessage(e);
                }
            } else if (taskID == 100) {//收藏文章
                try {
                    addArticalToFavoritesOver(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.makeText(context, context.getResources().getString(R.string.access_network_error),
                            0).show();
                    ErrorHandler.getInstance().handleErrorMessage(e);
                }

            } else if (taskID == 101) {//取消收藏文章
                try {
                    deleteArticalFromFavorites(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.makeText(context, context.getResources().getString(R.string.access_network_error),
                            0).show();
                    ErrorHandler.getInstance().handleErrorMessage(e);
                }
            } else if (taskID == 175) {
                try {
                    deleteArticleOver(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.makeText(context, context.getResources().getString(R.string.access_network_error),
                            0).show();
                    ErrorHandler.getInstance().handleErrorMessage(e);
                }
            }

        } finally {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

    }

    /**
     * Handles task 175 and reads Body.Response.status. On success it removes the article from the
     * local table for this folder and passes the article to the callback so the list can drop it.
     * On recommend it shows a toast that articles under a public topic cannot be deleted. An empty
     * or any other status shows a delete-failed toast.
     */
    public void deleteArticleOver(Object result)
            throws Exception {
        JSONObject response = JSON.parseObject(result.toString()).getJSONObject("Body")
                .getJSONObject("Response");

        String returnValue = response.getString("status");
        if (!TextUtils.isEmpty(returnValue)) {
            if ("success".equals(returnValue)) {
                ArticleDao.getInstance(context).deleteArticleOrWeiboById(article.getId(),
                        folder.getId(), false);
                callback.optArtSuccess(article);
                CustomToast.makeText(context, "删除成功", Toast.LENGTH_SHORT)
                        .show();
            } else if ("recommend".equals(returnValue)) {
                CustomToast.makeText(context, "公共专题下文章不能删除",
                        0).show();
            } else {
                CustomToast.makeText(context, "删除失败",
                        0).show();
            }
        } else {
            CustomToast.makeText(context, "删除失败",
                    0).show();
        }

    }

    /**
     * Handles task 182. A non-empty Body.Response.articleid replaces the article's id and starts
     * the favorite toggle with it; an empty one shows a failure toast worded for cancel or add
     * according to isfav.
     */
    public void getArticleId(Object result)
            throws Exception {
        JSONObject response = JSON.parseObject(result.toString()).getJSONObject("Body")
                .getJSONObject("Response");
        String articleId = response.getString("articleid");
        if (!TextUtils.isEmpty(articleId)) {
            article.setId(articleId);
            toggleFavorite();
        } else {
            if (1 == article.getIsfav()) {
                CustomToast.makeText(context, "取消收藏失败",
                        0).show();
            } else {
                CustomToast.makeText(context, "收藏失败",
                        0).show();
            }
        }
    }

    /**
     * Handles task 101. Only the result +OK counts as success, and a missing Response produces no
     * toast at all.
     */
    public void deleteArticalFromFavorites(Object result)
            throws Exception {
        JSONObject response = JSON.parseObject(result.toString()).getJSONObject("Body")
                .getJSONObject("Response");
        if (response != null) {
            String returnValue = response.getString("result");
            if ("+OK".equals(returnValue)) {
                // On success isfav is cleared in memory, in the article table and in the
                // read-article table, and the article is removed from the local favorites.
                article.setIsfav(0);
                ArticleDao.getInstance(context).updateAticalCollectStatus(article.getId(),
                        0, false);
                ArticleDao.getInstance(context).removeArticalInCollect(article.getId());
                ReadArticleDao.getInstance(context).chageState(article.getId(), 1, 0);
                // Inside MyCollectActivity the article itself is passed so a list can remove it,
                // and the collect fragment is told. Elsewhere null is passed, which
                // ArticleListView.optArtSuccess treats as a plain redraw.
                if (context instanceof MyCollectActivity) {
                    callback.optArtSuccess(article);
                    ((MyCollectActivity) context).getCollectFragment().onDelFavariteSuccess(1);
                } else {
                    callback.optArtSuccess(null);
                }
                CustomToast.makeText(context,
                        R.string.cancel_collect_success, Toast.LENGTH_SHORT).show();
            } else {
                CustomToast.makeText(context,
                        R.string.cancel_collect_fail, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Handles task 100 as the mirror of the removal. On +OK it sets isfav to 1 in memory and in
     * both local tables, then passes null so the callback only redraws, since the article stays
     * listed.
     */
    public void addArticalToFavoritesOver(Object result)
            throws Exception {
        JSONObject response = JSON.parseObject(result.toString()).getJSONObject("Body")
                .getJSONObject("Response");
        if (response != null) {
            String returnValue = response.getString("result");
            if ("+OK".equals(returnValue)) {
                article.setIsfav(1);
                ArticleDao.getInstance(context).updateAticalCollectStatus(article.getId(),
                        1, false);
                ReadArticleDao.getInstance(context).chageState(article.getId(), 1, 1);
                callback.optArtSuccess(null);
                CustomToast.makeText(context,
                        R.string.collect_success, Toast.LENGTH_SHORT).show();
            } else {
                CustomToast.makeText(context,
                        R.string.collect_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any failed request shows a generic network-error toast and closes the progress dialog.
     */
    @Override
    public void onError(HttpRequestTask task, Exception error) {
        CustomToast.makeText(context, "访问网络出现错误",
                0).show();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Part of the listener contract; returns the inherited context field.
     */
    @Override
    public Context getContext() {
        return this.context;
    }

}
