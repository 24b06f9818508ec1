/*
 * Shows recommended articles fetched from the network in one list, without paging. getOnlineData
 * stores the id and refresh mode, and a message delayed by 1000 ms then calls getDataInFirst,
 * which puts the list into its refreshing state. Pull refresh, refreshData and the empty-view
 * retry all reach requestDataOnline, which calls RequestManager with this view as listener.
 * onCompleted merges the parsed articles into the shared list and finishLoading redraws, while
 * onError leads to updateErrorView. Either path may show a temporary toast with the count of new
 * articles or a network failure.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ArticleListAdapter;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class RecommendListView extends ListSimpleBaseView implements TaskCallback {
    /**
     * Shared with the adapter built in initAdapter, so it is changed in place and never replaced.
     */
    private List<Article> articles = new ArrayList<Article>();
    private ArticleListAdapter adapter;
    /**
     * Set by pull refresh and by getDataInFirst; only then is the refresh time stamped and the
     * toast shown.
     */
    private boolean isPullRefresh;
    /**
     * Set by a failed request so the next toast reports a network failure; updateErrorView clears
     * it right after using it.
     */
    private boolean networkError;
    /**
     * When true, a reply replaces the list and counts new items; when false, the reply is
     * appended.
     */
    private boolean isRefresh;
    /**
     * True while a request is in flight; refreshData sends nothing new until a reply or error
     * clears it.
     */
    private boolean isRequesting;
    private boolean firstLoad = true;
    /**
     * Holds the last id passed to requestDataOnline or getOnlineData, which refresh and retry
     * reuse.
     */
    private int pageIndex;
    /**
     * Holds the number of ids in the last refresh that were absent from the previous list; the
     * toast shows it.
     */
    private int newItemCount;
    private Handler handler = new RecommendHandler(this);
    
    public RecommendListView(Context context) {
        super(context);
        // With no paging the footer is hidden, and pull refresh starts disabled.
        footerMoreText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshData();
    }
    
    private void refreshData() {
        if (!isRequesting) {
            isPullRefresh = true;
            getDataFromOnline(pageIndex);
        }
    }
    
    private void showLoadingIfEmpty(int colid) {
        // Shows the full progress view only when nothing is listed yet, so a refresh over existing
        // items keeps them visible.
        if (articles != null && articles.size() <= 0) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }
    
    public void getDataFromOnline(int colid) {
        showLoadingIfEmpty(0);
        requestDataOnline(colid, true);
    }
    
    public void requestDataOnline(int colid, boolean isUpdate) {
        this.pageIndex = colid;
        isRefresh = isUpdate;
        isRequesting = true;
        RequestManager.getInstance().getRecommendData(this, colid);
    }
    
    @Override
    public void onCompleted(HttpRequestTask task, Object result) {
        try {
            Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " "
                    + this.getClass().getName());
            isRequesting = false;
            if (isPullRefresh) {
                listView.setRefreshTime(new Date().getTime());
            }
            // Expects body.articles to be an object whose values are article JSON; the keys are
            // used only to reach those values.
            JSONObject body = JSON.parseObject(result.toString()).getJSONObject("body");
            JSONObject articalBody = body.getJSONObject("articles");
            if (articalBody != null) {
                Set<String> artications = articalBody.keySet();
                List<Article> articlesNow = null;
                // The list is created only for a non-empty key set; with no keys the loop does not
                // run, so the null list is never touched.
                if (artications != null && artications.size() > 0) {
                    articlesNow = new LinkedList<Article>();
                }
                for (String detail : artications) {
                    String content = articalBody.getString(detail);
                    Article art = JSON.parseObject(content, Article.class);
                    articlesNow.add(art);
                }
                if (articlesNow != null) {
                    // Counting happens before clearing: old ids {a,b,c} and new ids {b,c,d,e} give
                    // a newItemCount of 2.
                    if (isRefresh) {
                        newItemCount = getDiffrentNumber(articlesNow, articles);
                        articles.clear();
                    }
                    if (articlesNow.size() > 0) {
                        articles.addAll(articlesNow);
                    }
                }
            }
            finishLoading();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
            finishLoading();
        }
    }
    
    private void showRefreshToast() {
        // Only pull or initial refreshes show a toast, and never while one is already visible;
        // message 0 hides it 2500 ms later.
        if (toastText.getVisibility() != View.VISIBLE && isPullRefresh) {
            if (networkError) {
                toastText.setBackgroundResource(R.drawable.toast_bg_nonetwork);
                toastText.setText("网络连接失败，请稍后重试");
            } else {
                toastText.setBackgroundResource(DortadexApp.isNormalTheme ? R.drawable.toast_bg_normal
                        : R.drawable.toast_bg_normal_blue);
                if (newItemCount == 0) {
                    toastText.setText(Html.fromHtml("还没有新的文章, 先休息一下吧"));
                } else {
                    toastText.setText(Html.fromHtml("已为您更新了" + newItemCount + "条新文章!"));
                }
            }
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_lightshow);
            toastText.setVisibility(View.VISIBLE);
            toastText.startAnimation(animation);
            handler.sendEmptyMessageDelayed(0, 2500);
        }
    }
    
    @Override
    public void onError(HttpRequestTask task, Exception error) {
        isRequesting = false;
        // A null task only stops the refresh indicator and leaves the error unreported.
        if (task == null) {
            listView.onRefreshComplete();
        } else {
            networkError = true;
            error.printStackTrace();
            updateErrorView();
        }
    }
    
    public void updateErrorView() {
        listView.onRefreshComplete();
        headerView.setVisibility(View.GONE);
        // With nothing listed, a network-error toast and the empty view appear. Otherwise the
        // items stay, the refresh toast reports the failure and the footer shows a load-failed
        // text.
        if (articles.size() == 0) {
            CustomToast.makeText(context, R.string.network_exception,
                    0).show();
            networkError = false;
            emptyViewLayout.setVisibility(View.VISIBLE);
            footerMoreText.setVisibility(View.GONE);
            footerProgress.setVisibility(View.GONE);
        } else {
            showRefreshToast();
            networkError = false;
            footerMoreText.setText(context.getResources().getString(R.string.load_data_fail));
            footerProgress.setVisibility(View.GONE);
        }
        progressLayout.setVisibility(View.GONE);
    }
    
    /**
     * Marks the coming result as a pull refresh so its toast appears, then sets the list
     * refreshing, passing whether any items exist.
     */
    public void getDataInFirst() {
        isPullRefresh = true;
        listView.setRefreshing(articles.size() != 0);
    }
    
    /**
     * Counts the items of articleNow whose id equals no id in articleOld, using a nested scan. A
     * new id that repeats counts each time: new ids {x,y,x} against old {y} give 2.
     */
    public int getDiffrentNumber(List<Article> articleNow, List<Article> articleOld) {
        int value = 0;
        for (Article artnews : articleNow) {
            boolean hasArticle = false;
            for (Article artold : articleOld) {
                if (artnews.getId().equals(artold.getId())) {
                    hasArticle = true;
                    break;
                }
            }
            if (!hasArticle) {
                value++;
            }
        }
        return value;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_base_empty_view:
                emptyViewLayout.setVisibility(android.view.View.GONE);
                getDataFromOnline(pageIndex);
                break;
        }
    }
    
    @Override
    public void initAdapter(int type, int position) {
        adapter = new ArticleListAdapter(context, RecommendListView.this, articles, null, -1,
                position);
        adapter.dismissFavState();
        adapter.setTarget("tj");
        listView.setAdapter(adapter);
    }
    
    /**
     * Only stores the parameters; the delayed message 1 later calls getDataInFirst, which starts
     * the load.
     */
    public void getOnlineData(int colid, boolean isUpdate) {
        this.pageIndex = colid;
        isRefresh = isUpdate;
        handler.sendEmptyMessageDelayed(1, 1000);
    }
    
    /**
     * Shared end of every reply: it toggles the empty view, clears the request flag, shows any
     * toast, redraws and stops the refresh indicator.
     */
    private void finishLoading() {
        if (articles.size() == 0) {
            emptyViewLayout.setVisibility(View.VISIBLE);
        } else {
            emptyViewLayout.setVisibility(View.GONE);
        }
        isRequesting = false;
        if (adapter != null) {
            adapter.setLoadingData(false);
        }
        showRefreshToast();
        notifyDataSetChanged();
        progressLayout.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }
    
    @Override
    public void notifyDataSetChanged() {
        // Only the adapter is notified, not the base class; before initAdapter runs, nothing
        // happens.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Results of article operations are ignored, and this list stays unchanged.
     */
    @Override
    public void optArtSuccess(Object obj) {
        
    }
}
