/*
 * Shows a paged, pull-to-refresh list of reports for one folder, filling reportList from a local
 * content task and from the network through RequestManager. Network replies arrive in onCompleted
 * or onError; onCompleted parses them in getReportListOver, which replaces or extends reportList,
 * saves the new page locally and calls updateView. The flags clearOnLoad, pullRefresh, loading and
 * noMoreData are shared state: the request starters set them and the result handlers read them.
 * Status toasts are hidden again by ListReportViewHandler through a delayed message 0.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ReportListAdapter;
import dortadex.tyfu.android.common.Constants;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.Report;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListReportView extends ListSimpleBaseView implements PagerItemView {

    /**
     * Handed to the adapter in initAdapter; loads append to or clear this list and then call
     * notifyDataSetChanged.
     */
    public List<Report> reportList = new ArrayList<Report>();
    private ReportListAdapter yibaoAdapter;

    /**
     * Holds the currentId passed to initAdapter and is what getId returns; it is 0 before
     * initAdapter runs.
     */
    private int index;
    /**
     * Set while a page request is in flight; onLastItemVisible starts no new load until updateView
     * or updateErrorView clears it.
     */
    private boolean loading;
    /**
     * Set by onError so the next showRefreshToast shows the no-network text; updateErrorView
     * resets it after that toast.
     */
    private boolean networkError;
    private TaskCallback callback;
    private int pageIndex;
    int offset = 0;
    /**
     * Chosen by the request starters; getReportListOver clears reportList before appending only
     * when it is true.
     */
    boolean clearOnLoad;
    /**
     * True for refreshes and the first online load; decides whether updateView shows the toast and
     * whether updateErrorView keeps pageIndex.
     */
    boolean pullRefresh;
    /**
     * True when the last page held at least Constants.CODE_15_B reports; onLastItemVisible loads
     * another page only while it is true, and updateView shows footerMoreText then.
     */
    boolean noMoreData = false;
    /**
     * Lets getOnlineData run its setup once; refresh also clears it.
     */
    private boolean firstLoad = true;

    /**
     * Created as the view is built, so its messages run on that thread's looper; message 0 hides
     * toastText.
     */
    private Handler handler = new ListReportViewHandler(this);

    /**
     * Number of fetched reports whose ids were not already in reportList; the refresh toast shows
     * it.
     */
    private int newItemCount = 0;
    private Folder folder;

    public ListReportView(Context context, Folder folder, TaskCallback callback) {
        super(context);
        this.folder = folder;
        this.callback = callback;
    }

    /**
     * Returns the currentId stored by initAdapter instead of the view id set on this layout.
     */
    @Override
    public int getId() {
        return index;
    }

    /**
     * @return the yibaoAdapter
     */
    public ReportListAdapter getYibaoAdapter() {
        return yibaoAdapter;
    }

    private void showEmptyView(int pageindex){
        // Shows the progress layout only when reportList is empty.
        if (reportList != null && reportList.size() <=0) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before any load, since updateView calls notifyDataSetChanged on the adapter made
     * here; it then starts the local load of page 0 with clearing on.
     */
    @Override
    public void initAdapter(int currentId, int index) {
        this.index = currentId;
        yibaoAdapter = new ReportListAdapter(mContext, reportList, callback, folder.getType());
        listView.setAdapter(yibaoAdapter);

        loadLocalData(0, 0, "", true, 0);
    }

    /**
     * newItemCount is reset first because getReportListOver only recomputes it for a non-empty
     * page, so an empty reply gives the no-new-articles toast instead of an old count.
     */
    public void refresh() {
        firstLoad = false;
        newItemCount = 0;
        pullRefresh = true;
        aquireReportArtical(0, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty view hides it, shows progress and refetches page 0 from the
            // network, replacing the list.
            case R.id.ll_base_empty_view:
                emptyViewLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                aquireReportArtical(0, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadLocalData(int operIndex, int offset, String socialcampusId,
            boolean clear, int pageIndex) {

        progressLayout.setVisibility(View.VISIBLE);
        clearOnLoad = clear;
        // The second argument is a page index here, while the offline branch of onLastItemVisible
        // passes pageIndex × Constants.CODE_15_B; at page 0 both are 0.
        new ContentLoadTask(mContext, 21, this).execute(folder.getType(), pageIndex, Constants.CODE_15_B);
    }

    public void aquireReportArtical(int pageIndex, boolean clear) {
        // pageIndex and clearOnLoad are stored before the request so updateErrorView and
        // getReportListOver can read them when the reply comes back.
        this.pageIndex = pageIndex;
        clearOnLoad = clear;
        RequestManager.getInstance().requestReportList(this, 110, pageIndex,
                  Constants.CODE_15_B, getTypeByFolderType());

    }

    /**
     * Any type other than the five listed, including null (the literal is compared first, so
     * nothing throws), yields an empty string; e.g. "week" yields "2".
     */
    public String getTypeByFolderType() {
        if ("all".equals(folder.getType())) {
            return "0";
        } else if ("day".equals(folder.getType())) {
            return "1";
        } else if ("week".equals(folder.getType())) {
            return "2";
        } else if ("month".equals(folder.getType())) {
            return "3";
        } else if ("dep".equals(folder.getType())) {
            return "4";
        }
        return "";
    }

    /**
     * Common end of every successful load: it clears loading, shows the toast only when asked, and
     * hides all progress indicators, ending the pull-to-refresh animation.
     */
    public void updateView(boolean refresh) {
        if(reportList.size() == 0) {
            emptyViewLayout.setVisibility(View.VISIBLE);
        } else {
            emptyViewLayout.setVisibility(View.GONE);
        }
        loading = false;
        if (refresh) {
            showRefreshToast();
        }
        yibaoAdapter.notifyDataSetChanged();

        // footerMoreText is shown only while noMoreData is true, the same condition under which
        // onLastItemVisible loads another page.
        if (!noMoreData) {
            footerMoreText.setVisibility(View.GONE);
        } else {
            footerMoreText.setVisibility(View.VISIBLE);
        }

        progressLayout.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);

        listView.onRefreshComplete();
    }

    private void showRefreshToast() {
        // Skipped while a toast is still showing, so rapid refreshes neither restart it nor queue
        // another hide message.
        if (toastText.getVisibility() != View.VISIBLE) {
            // The no-network text takes precedence over the new-article count; networkError is
            // read here before updateErrorView resets it.
            if (networkError) {
                toastText.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.toast_bg_nonetwork));
                toastText.setText("网络连接失败，请稍后重试");
            } else {
                toastText.setBackgroundDrawable(mContext.getResources().getDrawable(
                        DortadexApp.isDefaultTheme ? R.drawable.toast_bg_normal
                                : R.drawable.toast_bg_normal_blue));
                if (newItemCount == 0) {
                    toastText.setText(Html.fromHtml("还没有新的文章, 先休息一下吧"));
                } else {
                    toastText.setText(Html.fromHtml("已为您更新了" + newItemCount + "条新文章!"));
                }
            }
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.alpha_lightshow);
            toastText.setVisibility(View.VISIBLE);
            toastText.startAnimation(animation);

            // After 2.5 seconds ListReportViewHandler hides the toast with a fade-out.
            handler.sendEmptyMessageDelayed(0, 2500);
        }
    }

    public void updateErrorView() {
        // Undoes the increment from onLastItemVisible so the failed page is asked for again; e.g.
        // a failed load of page 3 leaves pageIndex at 2 and the next scroll retries 3. Refreshes
        // keep pageIndex as is.
        if (!pullRefresh && pageIndex > 0) {
            pageIndex--;
        }
        loading = false;
        listView.onRefreshComplete();
        progressLayout.setVisibility(View.GONE);
        toastText.setVisibility(View.GONE);
        // With nothing to show, a short toast and the empty view stand in for the list; otherwise
        // the list stays and the footer reports the failure.
        if(reportList.size() == 0) {
            CustomToast.makeText(mContext, R.string.network_exception, Toast.LENGTH_SHORT).show();
            networkError = false;
            emptyViewLayout.setVisibility(View.VISIBLE);
            footerMoreText.setVisibility(View.GONE);
            footerProgress.setVisibility(View.GONE);
        } else {
            showRefreshToast();
            networkError = false;
            footerMoreText.setText(mContext.getResources().getString(R.string.load_data_fail));
            footerProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Reads Body.Response.reportForm; a missing Body or Response, or text that is not JSON,
     * throws, and onCompleted turns that into updateErrorView.
     */
    public void getReportListOver(Object result, int actionID) throws Exception {
        if (result != null) {
            JSONArray array = JSON.parseObject(result.toString()).getJSONObject("Body")
                  .getJSONObject("Response").
                  getJSONArray("reportForm");

            List<Report> temp = new ArrayList<Report>();
            // Fewer than Constants.CODE_15_B items sets noMoreData false; a full page, or a
            // missing array, sets it true.
            if(array != null && array.size() >= 0 && array.size() < Constants.CODE_15_B) {
                noMoreData = false;
            } else {
                noMoreData = true;
            }

            if (array != null && array.size() > 0) {
                temp = JSON.parseArray(array.toString(), Report.class);
                // 与现有数据比较，算出新增多少条
                newItemCount = getNumberByCompare(temp, reportList);
            }

            // Clearing comes after the count above so newItemCount is measured against the old
            // list; with clearOnLoad set, an empty or missing array still empties the list.
            if (clearOnLoad) {
                reportList.clear();
            }
            reportList.addAll(temp);

            // Only the freshly fetched page goes to ContentLoadTask with code 22, even when the
            // list was not cleared.
            saveReportsLocally(temp);
        }
        // Also runs when result is null, resetting loading and the spinners.
        updateView(pullRefresh);
    }

    /**
     * Counts reports in articles whose id matches none in articles2 by a nested scan of n × m
     * comparisons; e.g. fetched ids 2, 3, 4 against existing 1, 2 give 2. Repeated new ids in
     * articles each count.
     */
    public int getNumberByCompare(List<Report> articles, List<Report> articles2) {
        int count = 0;
        for (Report report : articles) {
            boolean isNew = true;
            for (Report existing : articles2) {
                if (report.getId() == existing.getId()) {
                    isNew = false;
                    break;
                }
            }
            if (isNew)
                count++;
        }
        return count;
    }

    private void saveReportsLocally(List<Report> result) {
        new ContentLoadTask(mContext, 22, this).execute(result);
    }

    @Override
    public void onCompleted(final HttpRequestTask request, Object result) {
        int actionID = request.getTaskID();
        try {
            // A null result throws at this log call, before getReportListOver's null check, and
            // the catch below handles it as an error.
            Logger.error("DortadexApp", "——onCompleted = " + result.toString() + " " + getClass().getName());
            // The last-refresh time is stamped only for pull refreshes and before parsing, so a
            // reply that fails to parse still updates it.
            if (pullRefresh)
                listView.setRefreshTime(new Date().getTime());
            getReportListOver(result, actionID);
        } catch (Exception e) {
            updateErrorView();
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
        }
    }

    @Override
    public void onError(HttpRequestTask request, Exception result) {
        // A null request only ends the pull-to-refresh animation.
        if (request != null) {
            networkError = true;
            updateErrorView();
        } else {
            listView.onRefreshComplete();
        }
    }

    /**
     * Appends reports from local storage without clearing reportList, sets noMoreData true for a
     * full page and redraws without a toast; a null list changes nothing.
     */
    public void localReportReturn(List<Report> result) {
        if (result != null) {
            if(result.size() >= Constants.CODE_15_B) {
                noMoreData = true;
            } else {
                noMoreData = false;
            }

            reportList.addAll(result);
            updateView(false);
        }
    }

    @Override
    public void getOnlineData() {
        // Only the first call acts: it marks the load as a pull refresh, shows the refreshing
        // header when reports are already listed, sets loading and shows progress for an empty
        // list. It sends no request itself.
        if (firstLoad) {
            pullRefresh = true;
            listView.setRefreshing(reportList.size() == 0 ? false : true);
            loading = true;
            showEmptyView(0);
            firstLoad = false;
        }
    }

    @Override
    public void onLastItemVisible() {
        // With noMoreData false only a toast is shown and nothing is fetched.
        if (!noMoreData) {
            CustomToast.makeText(mContext, "数据已加载完毕", Toast.LENGTH_SHORT)
                    .show();
        } else {
            pullRefresh = false;
            footerMoreText.setText(Constants.CODE_15_B + "条载入中...");
            footerProgress.setVisibility(View.VISIBLE);

            // The loading guard keeps repeated scroll-end events from requesting the same page
            // twice; the footer is still updated each time.
            if (!loading) {
                loading = true;
                pageIndex++;
                // Without a network connection the next page is read locally using an item offset:
                // page 2 becomes 2 × Constants.CODE_15_B.
                if (AppUtils.checkNetState(mContext)) {
                    aquireReportArtical(pageIndex, false);
                } else {
                    new ContentLoadTask(mContext, 21, this).execute(folder.getType(),
                      pageIndex * Constants.CODE_15_B, Constants.CODE_15_B);
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
    }

    public void deleteSuccess(Report report) {
        System.out.println("ListReportView" + index);
        // Stops at the first match; breaking right after remove keeps the for-each iterator from
        // advancing over a changed list, which would throw ConcurrentModificationException. No
        // match leaves list and view unchanged.
        for (Report r : reportList) {
            if (r.getId() == report.getId()) {
                reportList.remove(r);
                updateView(false);
                break;
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Does nothing before initAdapter has created the adapter.
        if (yibaoAdapter != null) {
            yibaoAdapter.notifyDataSetChanged();
        }
    }
}
