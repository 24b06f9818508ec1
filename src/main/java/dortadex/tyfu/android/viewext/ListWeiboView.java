/*
 * A pull-to-refresh list of weibo articles that loads in two network steps. The first request
 * returns a page of article IDs: it is task 133, or task 142 when type is "KPERSION". The IDs are
 * checked against the local database to count new ones, then a second request (task 134) fetches
 * the articles for the joined ID string. onCompleted routes each response by task ID, and the
 * successful paths end in updateView while failures end in updateErrorView, both of which stop the
 * progress indicators. The request context (type, isRefresh, startIndex, refreshing, newCount)
 * lives in fields set before a request and read when its response arrives. When offline, paging
 * falls back to ContentLoadTask reads of stored articles.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.WeiboListAdapter;
import dortadex.tyfu.android.common.Constants;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListWeiboView extends ListSimpleBaseView implements TaskCallback, PagerItemView {
	/**
	 * Taken from the ID response's analyze_status field. When the list is empty, updateView shows
	 * the empty view and sets a different image for 1 and for -1. For 0 it only shows the empty
	 * view, and for any other value it leaves the empty view as it was.
	 */
	private int analyzeStatus = 0;

	/**
	 * Adapter's backing list, passed by reference in initAdapter, so edits show after
	 * notifyDataSetChanged. It is cleared only when a refresh response arrives and is sorted with
	 * AppUtils.ArticleComparator in updateView.
	 */
	public List<Article> articles = new ArrayList<Article>();
	/**
	 * Articles the DAO already holds for the current page of IDs; filterArticleIds counts every ID
	 * missing from this list as new.
	 */
	private List<Article> filteredArticles = new ArrayList<Article>();
	private WeiboListAdapter adapter;
	private String type;

	/**
	 * First index of the requested page; aquireWeiboArticalID sends the range
	 * startIndex/(startIndex + PAGE_SIZE - 1), e.g. 30/44 if PAGE_SIZE were 15 and 30 items were
	 * listed.
	 */
	public int startIndex = 0;

	boolean justOpened = false;

	/**
	 * 标志是否有下一页
	 */
	boolean hasMore = false;

	/**
	 * 是否正在刷新
	 */
	boolean refreshing = false;

	/**
	 * 是否正在刷新还是加载更多
	 */
	boolean isRefresh = false;

	/**
	 * Stored by loadLocalData and returned by getTaskid.
	 */
	private int taskId;

	/**
	 * Set in initAdapter and sent with every network request and local load.
	 */
	private int parentId;

	public ListWeiboView(Context context) {
		super(context);
	}

	public ListWeiboView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the full-screen progress only while the list is empty; later page loads rely on the
	 * footer spinner.
	 */
	private void showLoadingView(int userId) {

		if (articles != null && articles.size() <= 0) {// 只有开始加载时才显示loadingview
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void initAdapter(int parentId, int adapterType) {
		this.parentId = parentId;
		adapter = new WeiboListAdapter(context, this, articles, adapterType);
		adapter.setParentId(parentId, type);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
	}

	/**
	 * Marks the load as a refresh so the response replaces the list and may show the new-item
	 * bubble, then requests IDs from index 0.
	 */
	public void refresh() {
		newCount = 0;
		refreshing = true;
		page = 1;
		aquireData(type, true, 0);
	}

	private boolean loading = false;

	private boolean firstLoad = true;

	/**
	 * Tapping the empty view hides it and retries a refresh from index 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_empty_view:
			emptyViewLayout.setVisibility(View.GONE);
			aquireData(type, true, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * The response handlers read type, isRefresh and startIndex back from fields, so they must be
	 * set before the request is sent.
	 */
	public void aquireData(String type, boolean isRefresh, int startId) {
		showLoadingView(0);
		this.type = type;
		this.isRefresh = isRefresh;
		this.startIndex = startId;
		aquireWeiboArticalID();
	}

	@Override
	public int getTaskid() {
		return taskId;
	}

	@Override
	public void loadLocalData(int taskId, int parentId, String type, boolean isRefresh, int startId) {
		showLoadingView(0);
		this.taskId = taskId;
		this.type = type;
		this.isRefresh = isRefresh;
		this.startIndex = startId;

		// Offsets the local read by the current list size, so repeated calls continue after the
		// items already shown.
		new ContentLoadTask(context, 18, this).execute(new Object[] { this.parentId, articles.size() });
	}

	/**
	 * 去服务器上获取文章列表
	 */
	public void aquireWeiboArtical(final String articleIds) {
		// The comma-joined IDs become part of the path, e.g. IDs 35,25,19 request
		// weibo/list/35,25,19.
		RequestManager.getInstance().requestWebListData(this, 134, "weibo/list/"
				+ articleIds, parentId + "");
	}

	/**
	 * 去服务器上获取文章ID列表
	 */
	public void aquireWeiboArticalID() {
		// Both task IDs are handled the same way by getArticalListID; only the task ID differs.
		if (!"KPERSION".equals(type)) {
			RequestManager.getInstance().requestWebData(this, 133, true, type,
					parentId, startIndex + "/" + (startIndex + Constants.PAGE_SIZE - 1));
		} else {
			RequestManager.getInstance().requestWebData(this, 142, true, type, parentId,
					startIndex + "/" + (startIndex + Constants.PAGE_SIZE - 1));
		}
	}

	/**
	 * Ends every successful load: picks the empty view or sorts the list, advances page, notifies
	 * the adapter and sets the footer from hasMore. suppressToast skips the bubble for one call
	 * and is reset here every time.
	 */
	public void updateView(boolean showToast) {

		if (articles.size() == 0) {
			if (analyzeStatus == 1) {
				emptyViewLayout.setVisibility(View.VISIBLE);
				emptyImage.setBackgroundResource(R.drawable.list_noresults);
			} else if (analyzeStatus == -1) {
				emptyViewLayout.setVisibility(View.VISIBLE);
				emptyImage.setBackgroundResource(R.drawable.list_analysis);
			} else if (analyzeStatus == 0) {
				emptyViewLayout.setVisibility(View.VISIBLE);
			}
		} else {
			Collections.sort(articles, new AppUtils.ArticleComparator());
			emptyViewLayout.setVisibility(View.GONE);
		}

		loading = false;
		page++;
		if (showToast && !suppressToast) {
			showNewItemsToast();
		}
		suppressToast = false;
		adapter.notifyDataSetChanged();
		if (!hasMore) {
			footerMoreText.setVisibility(View.GONE);
		} else {
			footerMoreText.setVisibility(View.VISIBLE);
		}
		progressLayout.setVisibility(View.GONE);
		footerProgress.setVisibility(View.GONE);
		listView.onRefreshComplete();
	}

	/**
	 * 显示返回文章列表的数量的气泡
	 */
	private void showNewItemsToast() {
		// Does nothing while a bubble is already visible; otherwise it picks the network-error or
		// new-count text and posts message 0 to the handler 2500 ms later.
		if (toastText.getVisibility() != View.VISIBLE) {
			if (hasNetError) {
				toastText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_bg_nonetwork));
				toastText.setText("网络连接失败，请稍后重试");
			} else {
				toastText.setBackgroundDrawable(context.getResources().getDrawable(
						DortadexApp.e ? R.drawable.toast_bg_normal : R.drawable.toast_bg_normal_blue));
				if (newCount == 0) {
					toastText.setText(Html.fromHtml("还没有新的微博, 先休息一下吧"));
				} else {
					toastText.setText(Html.fromHtml("已为您更新了" + newCount + "条新微博!"));
				}
			}
			Animation alphaAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_lightshow);
			toastText.setVisibility(View.VISIBLE);
			toastText.startAnimation(alphaAnim);
			handler.sendEmptyMessageDelayed(0, 2500);
		}
	}

	/**
	 * 加载失败时更新界面
	 */
	public void updateErrorView() {
		// With no items, a toast and the empty view report the failure; with items already listed,
		// the bubble reports it, and hasNetError is then cleared so later bubbles show counts
		// again.
		loading = false;
		listView.onRefreshComplete();
		progressLayout.setVisibility(View.GONE);
		noCountViewLayout.setVisibility(View.GONE);
		if (articles.size() == 0) {
			CustomToast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
			emptyViewLayout.setVisibility(View.VISIBLE);
			footerMoreText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.GONE);
		} else {
			showNewItemsToast();
			hasNetError = false;
			footerMoreText.setText(context.getResources().getString(R.string.load_data_fail));
			footerProgress.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	public void getArticalListOver(Object msg, int taskId) throws Exception {

		JSONObject jsonObject;
		if (msg != null) {
			jsonObject = JSON.parseObject(msg.toString());
			if (jsonObject.getJSONObject("header").getBooleanValue("result")) {
				jsonObject = jsonObject.getJSONObject("body").getJSONObject("articles");
				List<Article> articleList = new LinkedList<Article>();
				Set<Map.Entry<String, Object>> entry = jsonObject.entrySet();

				// Old items are cleared only when the new page arrives, so the list stays visible
				// during the request.
				if (isRefresh) {
					articles.clear();
				}

				for (Map.Entry<String, Object> artileEntry : entry) {
					Article article = JSON.parseObject(artileEntry.getValue().toString(), Article.class);
					articles.add(article); // 页面显示
					articleList.add(article);
				}
				loadArticleDetails(articleList);
			}

		}
		updateView(refreshing);
	}

	/**
	 * 加载文章详情
	 * 
	 * @param articleList
	 */
	private void loadArticleDetails(List<Article> articleList) {
		// A refresh that returned a full page with at least one new ID uses task 34. Otherwise
		// task 19 runs only while at most 45 articles are listed, so a paging load that reaches 60
		// items starts no detail task.
		if (refreshing && articleList.size() >= Constants.PAGE_SIZE && newCount > 0) { // 刷新且有更新
			new ContentLoadTask(context, 34, this).execute(new Object[] { articleList, parentId });
		} else {
			if (articles.size() <= 45) {
				new ContentLoadTask(context, 19, this).execute(new Object[] { articleList,
						parentId });
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void getArticalListID(int taskId, Object msg) throws Exception {
		JSONObject jsonObject;
		if (msg != null) {
			jsonObject = JSON.parseObject(msg.toString());
			boolean success = jsonObject.getJSONObject("header").getBooleanValue("result");
			jsonObject = jsonObject.getJSONObject("body");
			analyzeStatus = jsonObject.getIntValue("analyze_status");
			JSONArray artids = jsonObject.getJSONArray("artids");
			String arrayString = artids.toString();
			System.out.println("arrayString before= " + arrayString);
			// The flattened text is later split on commas, so brackets and quotes must be gone
			// first.
			arrayString = arrayString.replaceAll("\\[|\"|\\]", "");// [\"35\",\"25\",\"19\"]
			arrayString = filterArticleIds(arrayString, taskId);
			System.out.println("arrayString after= " + arrayString);

			// Only a short page clears hasMore. When the total is an exact multiple of PAGE_SIZE,
			// the next request returns an empty array, and that clears it.
			if (artids.size() >= 0 && artids.size() < Constants.PAGE_SIZE) { // 不足一页，没有更多
				hasMore = false;
			} else { // 满一页，可以加载更多
				hasMore = true;
			}

			if (success && !TextUtils.isEmpty(arrayString)) {
				switch (taskId) {
				case 133:
				case 142:
					aquireWeiboArtical(arrayString);
					break;
				default:
					System.out.println("没有对应的ID任务!");
					break;
				}
			} else {
				updateView(refreshing);
			}
		}
	}

	/**
	 * 过滤ID和未屏蔽文章，刷新时显示最新更新条数
	 * 
	 * @param artids
	 * @param taskId
	 */
	private String filterArticleIds(String artids, int taskId) {
		String arrayString = null;
		if (artids != null && artids.length() > 0) {

			// 查询出所有满足条件的文章
			if (taskId == 133 || taskId == 142) {
				filteredArticles = ArticleDao.getInstance(context).FilterWeiboIds(artids);
			} else {
				filteredArticles = ArticleDao.getInstance(context).FilterArticalIds(artids, parentId);
			}

			String[] tmpArray = artids.split(",");
			if (filteredArticles.size() == tmpArray.length) {
				newCount = 0;
			}

			StringBuffer sb = new StringBuffer();
			int tempCount = 0;
			for (String articleId : tmpArray) {
				sb.append(articleId).append(",");
				// 查询结果中没有的ID计为新增
				boolean insert = true;
				for (Article a : filteredArticles) {
					if (articleId.equals(a.getId())) {
						insert = false;
						break;
					}
				}
				if (insert) {
					tempCount++;
				}
			}
			if (sb.length() > 0) {
				arrayString = sb.deleteCharAt(sb.length() - 1).toString();
			}

			newCount = tempCount;
		}
		return arrayString;
	}

	/**
	 * 网络请求成功
	 */
	@Override
	public void onCompleted(HttpRequestTask requestTask, Object result) {

		int taskId = requestTask.getTaskID();
		hasNetError = false;
		try {

			Logger.e("DortadexApp", "\u2014\u2014onCompleted = " + result.toString() + " " + this.getClass().getName());

			// The refresh time is stamped on every successful response during a refresh, including
			// the ID step.
			if (refreshing) {
				listView.setRefreshTime(new Date().getTime());
			}

			// Only task 134 carries article bodies; every other task ID is parsed as an ID-list
			// response.
			if (taskId == 134) {
				getArticalListOver(result, taskId);
			} else {
				getArticalListID(taskId, result);
			}

		} catch (Exception e) {
			updateErrorView();
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}

	@Override
	public void onError(HttpRequestTask requestTask, Exception error) {
		// A null task only stops the pull indicator; a real failure sets hasNetError so the bubble
		// shows the network message.
		if (requestTask != null) {
			hasNetError = true;
			updateErrorView();
		} else {
			listView.onRefreshComplete();
		}

	}

	/**
	 * Sets hasMore from the batch size the same way as the ID response. The passed list is cleared
	 * after copying, so the caller's list is empty afterwards. An empty or null batch only
	 * releases loading and hides the footer spinner.
	 */
	public void localReturn(ArrayList<Article> objList) {
		if (objList != null && objList.size() > 0) {
			articles.addAll(objList);

			if (objList != null && objList.size() >= 0 && objList.size() < Constants.PAGE_SIZE) { // 不足一页，没有更多
				hasMore = false;
			} else { // 满一页，可以加载更多
				hasMore = true;
			}
			objList.clear();
			updateView(false);
		} else {
			loading = false;
			footerProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public void getOnlineData() {
		if (firstLoad) {
			refreshing = true;
			listView.setRefreshing(articles.size() != 0);
			if (AppUtils.checkNetState(context)) { // 有无网络
				loading = true;
			}
			firstLoad = false;
		}
	}

	@Override
	public void onLastItemVisible() {
		if (!hasMore) {
			CustomToast.makeText(context, "数据已加载完毕", Toast.LENGTH_SHORT).show();
		} else {
			refreshing = false;
			footerMoreText.setText("数据加载中...");
			footerProgress.setVisibility(View.VISIBLE);

			if (!loading) {
				loading = true;
				if (AppUtils.checkNetState(context)) { // 有无网络
					aquireData(type, false, articles.size() > 0 ? articles.size() : 0);
				} else {
					if (articles.size() < 45) {
						new ContentLoadTask(context, 18, this).execute(new Object[] { parentId,
								articles.size() });
					} else {
						loading = false;
						footerMoreText.setText(getResources().getString(R.string.load_data_fail));
						footerProgress.setVisibility(View.GONE);
						CustomToast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	@Override
	public void optArtSuccess(Object artid) {
		if (artid != null) {
			articles.remove(artid);
			updateView(false);
			if (articles.size() < 15) {
				suppressToast = true;
				refresh();
			}
		}

	}

	private boolean suppressToast;

	/**
	 * 新增微博数
	 */
	private int newCount = 0;

	/**
	 * 是否有网络错误
	 */
	private boolean hasNetError;

	/**
	 * Receives the delayed message 0 posted by showNewItemsToast.
	 */
	private Handler handler = new WeiboHandler(this);

	/**
	 * Reset to 1 by refresh and incremented on each updateView.
	 */
	private int page = 1;

	@Override
	public boolean showHeaderView() {
		return false;
	}
}
