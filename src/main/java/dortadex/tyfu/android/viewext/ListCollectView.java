/*
 * Shows the user's favourited articles or weibo posts, filled first from local storage and then
 * from paged web requests. getFavouriesDataList builds a request URL for task id 126 (articles) or
 * 155 (weibo), and requestCollectCount asks for the totals under id 114. onCompleted sends each
 * response by task id to getArticalListOver or getCollectNumOver. Parsed articles are merged into
 * the shared items list, which the adapter from initAdapter displays, and updateView then sorts
 * the list and sets the empty, footer and tip views. The flags refreshing, isRefresh, loadingMore
 * and hasMore tie pull-to-refresh, load-more and the responses together.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ArticleListAdapter;
import dortadex.tyfu.android.adapter.WeiboListAdapter;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.Constants;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.MyCollectActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/***
 * 收藏列表view
 */
public class ListCollectView extends ListSimpleBaseView implements TaskCallback, PagerItemView {

	private ArticleListAdapter articleAdapter;
	private WeiboListAdapter weiboAdapter;
	/**
	 * The list handed to the adapter in initAdapter; every load path changes it in place and never
	 * reassigns it.
	 */
	public List<Article> items = new ArrayList<Article>();
	private int taskId;
	/**
	 * Set on a refresh by getDiffrentNumber and shown by showUpdateTip.
	 */
	private int newItemCount;// 新文章数
	/**
	 * Message codes for delayHandler: DELAY_MSG is sent 2500 ms after a tip appears, FIRST_MSG
	 * 1000 ms after a local load starts.
	 */
	private static final int DELAY_MSG = 0x000;
	private static final int FIRST_MSG = 0x001;
	private int listType;
	/**
	 * Captured per request; decides whether the response replaces items or is appended to them.
	 */
	private boolean isRefresh;
	/**
	 * Set by optArtSuccess so the refill after a deletion shows no tip; updateView clears it.
	 */
	private boolean suppressUpdateTip;
	/**
	 * Stops a second load-more request while one is pending; cleared by updateView and by the
	 * error path in onCompleted.
	 */
	private boolean loadingMore;
	/**
	 * Read once by getOnlineData; onClick also clears it.
	 */
	private boolean firstLoad = true;
	private boolean networkError;
	private Folder folder;

	/**
	 * True for pull-to-refresh and false for load-more; controls the refresh time stamp and
	 * whether updateView shows a tip.
	 */
	boolean refreshing;
	boolean hasMore = false;
	private Handler delayHandler = new ListCollectHandler(this);

	public ListCollectView(Context context) {
		super(context);
	}

	public ListCollectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFolder(Folder folder) {
		this.folder = folder;
	}

	/**
	 * Resets the new-item count and reloads the first page and the favourite totals.
	 */
	public void refresh() {
		newItemCount = 0;
		refreshing = true;
		getFavouriesDataList(taskId, true);
		requestCollectCount();
	}

	/**
	 * 获取列表
	 */
	public void getFavouriesDataList(int id, boolean isRefresh) {
		showEmptyView(0);
		this.taskId = id;
		this.isRefresh = isRefresh;
		String accountId = ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1");
		// For example, with 15 items loaded a load-more asks for .../16/30, while a refresh always
		// asks for .../1/15.
		int startId = isRefresh ? 1 : items.size() + 1;
		int pageCount = isRefresh ? 15 : (items.size() + 15);
		Logger.e("DortadexApp", startId + "  " + pageCount);

		// Any other id sends no request.
		switch (id) {
		case 126:
			RequestManager.getInstance().requestWebListData(this, 126,
					"user/" + accountId + "/listfavart/" + startId + "/" + pageCount);
			break;
		case 155:
			RequestManager.getInstance().requestWebListData(this, 155,
					"user/" + accountId + "/listfavweibo/" + startId + "/" + pageCount);
			break;

		}
	}

	/**
	 * 显示空view
	 */
	private void showEmptyView(int pageType) {
		// The spinner is shown only while the list is empty, so paging never covers existing rows.
		if (items != null && items.size() <= 0) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求收藏数
	 */
	private void requestCollectCount() {
		String accountId = ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1");
		RequestManager.getInstance().requestWebListData(this, 114, "user/" + accountId + "/favsize");
	}

	/***
	 * 下拉刷新调用
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	/***
	 * 上拉加载更多
	 * 
	 */
	@Override
	public void onLastItemVisible() {
		// With no more pages this toasts and returns without sending a request.
		if (!hasMore) {
			CustomToast.makeText(context, "数据已加载完毕", Toast.LENGTH_SHORT).show();
			return;
		}
		refreshing = false;
		footerMoreText.setText(Constants.PAGE_SIZE + "条载入中...");
		footerProgress.setVisibility(View.VISIBLE);
		// The footer text is updated on every call, but loadingMore keeps only one request in
		// flight.
		if (!loadingMore) {
			loadingMore = true;
			getFavouriesDataList(taskId, false);
		}
	}

	/***
	 * httpAPI 请求数据回调函数
	 */
	@Override
	public void onCompleted(HttpRequestTask task, Object msg) {

		int methodID = task.getTaskID();
		try {
			Logger.e("DortadexApp", "——onCompleted = " + msg.toString() + " " + this.getClass().getName());
			if (refreshing) {
				listView.setRefreshTime(new Date().getTime());
			}

			switch (methodID) {
			case 126:
			case 155:
				getArticalListOver(msg, methodID);
				break;
			case 114:
				getCollectNumOver(msg);
				break;
			}
		} catch (Exception e) {
			loadingMore = false;
			updateErrorView(false, false);
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}

	/**
	 * 获取收藏总数
	 * 
	 * @param msg
	 */
	public void getCollectNumOver(Object msg) {

		JSONObject jsonRoot = JSON.parseObject(msg.toString());
		JSONObject header = jsonRoot.getJSONObject("header");
		// When header.result is false the stored counts are left unchanged.
		if (header.getBooleanValue("result")) {
			JSONObject body = jsonRoot.getJSONObject("body");
			JSONObject fav = body.getJSONObject("fav");
			int art_size = fav.getIntValue("art_size");// 文章收藏数
			int weibo_size = fav.getIntValue("weibo_size");// 微博收藏数
			// Counts reach the activity and ConfigStore only when this view is hosted in
			// MyCollectActivity.
			if (context instanceof MyCollectActivity) {
				MyCollectActivity act = (MyCollectActivity) context;
				act.getCollectFragment().updateNumberView(art_size, weibo_size);
				// 保存收藏记录数
				ConfigStore.getInstance().setIntKey("dortadex_conf_collect_number", art_size);
				ConfigStore.getInstance().setIntKey("dortadex_conf_collect_weibo_number", weibo_size);
			}
		}
	}

	/**
	 * 获取文章列表
	 * 
	 * @param msg
	 */
	public void getArticalListOver(Object msg, int id) throws Exception {
		JSONObject jsonRoot = JSON.parseObject(msg.toString());
		JSONObject header = jsonRoot.getJSONObject("header");
		if (header.getBooleanValue("result")) {
			JSONObject body = jsonRoot.getJSONObject("body");
			JSONObject articles = body.getJSONObject("articles");
			if (articles != null) {
				// Articles arrive as a JSON object keyed by string; each value is parsed into an
				// Article, and updateView re-sorts them later.
				Set<String> keySet = articles.keySet();
				List<Article> newItems = null;
				// For an empty object newItems stays null and the loop body never runs, which
				// routes control to the else branch below.
				if (keySet != null && keySet.size() > 0) {
					newItems = new LinkedList<Article>();
				}
				for (Iterator <String> it = keySet.iterator(); it.hasNext();) {
					String key = it.next();
					Article article = JSON.parseObject(articles.getString(key), Article.class);
					newItems.add(article);
				}

				if (newItems != null) {
					if (isRefresh) {
						if (id == 126 || id == 155) {
							// Counted before items is cleared, so it counts ids absent from the
							// previous list: old ids {1,2} and new {2,3,4} give 2.
							newItemCount = getDiffrentNumber(newItems, items);
						}
						items.clear();
					}
					if (newItems.size() > 0) {
						items.addAll(newItems);
					}
					// A page shorter than Constants.PAGE_SIZE marks the end of the data.
					if (newItems.size() >= 0 && newItems.size() < Constants.PAGE_SIZE) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					if (id == 126 || id == 155) {
						if (isRefresh) {
							// Only refreshes sync local storage: articles through ContentLoadTask
							// with code 16, weibo through ArticleDao.
							syncCollectList(newItems, id);// 同步收藏列表
						}
					}
				} else if(id == 126 || id == 155) {
					if(isRefresh){
						if (newItems == null) {
							newItems = new LinkedList<Article>();
						}
						syncCollectList(newItems, id);// 同步收藏列表
						items.clear();
					}
				}
			}
		}
		// Runs even when the header fails or articles is missing, so the spinner and refresh state
		// are always reset.
		updateView(refreshing);
	}

	/***
	 * 更新view
	 * 
	 * @param isNeedTip
	 */
	public void updateView(boolean isNeedTip) {
		if (items.size() == 0) {
			emptyViewLayout.setVisibility(View.VISIBLE);
		} else {
			// Each update re-sorts the whole list with AppUtils.OpTimeComparator.
			Collections.sort(items, new AppUtils.OpTimeComparator());
			emptyViewLayout.setVisibility(View.GONE);
		}
		loadingMore = false;
		if (articleAdapter != null) {
			articleAdapter.setLoadingData(false);
		}
		// The suppression flag is reset on every call, so it lasts for one update only.
		if (isNeedTip && !suppressUpdateTip) {
			showUpdateTip();
		}
		suppressUpdateTip = false;
		notifyDataSetChanged();
		if (!hasMore) {
			footerMoreText.setVisibility(View.GONE);
		} else {
			footerMoreText.setVisibility(View.VISIBLE);
		}
		progressLayout.setVisibility(View.GONE);
		footerProgress.setVisibility(View.GONE);
		listView.onRefreshComplete();
	}

	/***
	 * 获取新消息的条数
	 * 
	 * @param source
	 * @param target
	 */
	public int getDiffrentNumber(List<Article> source, List<Article> target) {
		// Counts source articles whose id matches nothing in target; ids are compared with equals,
		// so a source article needs a non-null id.
		int diffCount = 0;
		for (Article s : source)
		{
			boolean isHave = false;
			for (Article t : target) {
				if (s.getId().equals(t.getId()))
				{
					isHave = true;
					break;
				}
			}
			if (!isHave) {
				diffCount += 1;
			}
		}
		return diffCount;
	}

	/**
	 * 同步本地收藏列表
	 */
	private void syncCollectList(List<Article> articles, int id) {
		// Ids other than 126 and 155 sync nothing.
		if (id == 126) {
			new ContentLoadTask(context, 16, this).execute(articles);
		} else if (id == 155) {
			ArticleDao.getInstance(context).updateWeiboCollect(articles);
		}
	}

	/***
	 * 处理错误view
	 */
	public void updateErrorView(boolean networkError, boolean ignoreTip) {
		listView.onRefreshComplete();
		progressLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		// With nothing shown, a toast explains the failure and the empty view appears; otherwise
		// the rows stay and the footer shows the failure text.
		if (items.size() == 0) {
			if (networkError) {// 无网络
				CustomToast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
			} else {
				if (!ignoreTip) {
					CustomToast.makeText(context, R.string.data_error, Toast.LENGTH_SHORT).show();
				}
			}
			emptyViewLayout.setVisibility(View.VISIBLE);
			footerMoreText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.GONE);
		} else {
			// showUpdateTip reads the field networkError before the next line resets it; the
			// parameter of the same name shadows that field in this method.
			showUpdateTip();
			this.networkError = false;
			footerMoreText.setText(context.getResources().getString(R.string.load_data_fail));
			footerProgress.setVisibility(View.GONE);
		}
	}

	private void showUpdateTip() {
		// Returns while a tip is already visible, so tips never stack.
		if (toastText.getVisibility() == View.VISIBLE) {
			return;
		}
		String message;
		if (networkError) {// 无网络
			toastText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_bg_nonetwork));
			message = "网络连接失败，请稍后重试";
			toastText.setText(message);
		} else {
			toastText.setBackgroundDrawable(context.getResources().getDrawable(
					DortadexApp.isNormalTheme ? R.drawable.toast_bg_normal : R.drawable.toast_bg_normal_blue));
			if (newItemCount == 0) {
				// listType 2 is the weibo list, as set in initAdapter.
				if (2 == listType) {
					toastText.setText(Html.fromHtml("还没有新的微博, 先休息一下吧"));
				} else {
					toastText.setText(Html.fromHtml("还没有新的文章, 先休息一下吧"));
				}
			} else {
				if (2 == listType) {
					toastText.setText(Html.fromHtml("已为您更新了" + newItemCount + "条新微博!"));
				} else {
					toastText.setText(Html.fromHtml("已为您更新了" + newItemCount + "条新文章!"));
				}
			}
		}

		Animation alphaInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_lightshow);
		toastText.setVisibility(View.VISIBLE);
		toastText.startAnimation(alphaInAnimation);

		// DELAY_MSG goes to delayHandler 2500 ms after the tip appears.
		delayHandler.sendEmptyMessageDelayed(DELAY_MSG, 2500);
	}

	@Override
	public int getTaskid() {
		return taskId;
	}

	@Override
	public void onClick(View v) {
		// Retry from the empty view: hide it and reload the first page.
		emptyViewLayout.setVisibility(View.GONE);
		firstLoad = false;
		getFavouriesDataList(taskId, true);
	}

	/***
	 * 删除 收藏的文章 listextbaseview 回调
	 * 
	 * @param data
	 */
	@Override
	public void optArtSuccess(Object data) {
		if (data != null) {
			// Removal relies on Article equality; when fewer than 15 rows remain, a silent refresh
			// refills the page.
			items.remove(data);
			updateView(false);
			if (items.size() < 15) {
				suppressUpdateTip = true;
				refresh();
			}
		} else {
			// A null result only redraws the article adapter.
			articleAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void initAdapter(int history_flag, int type) {
		this.listType = type;
		// Type 1 builds the article adapter and type 2 the weibo adapter; any other type sets no
		// adapter.
		if (1 == type) {
			articleAdapter = new ArticleListAdapter(context, this, items, folder, history_flag, type);
			articleAdapter.setCollect(true);
			listView.setAdapter(articleAdapter);
		} else if (2 == type) {
			weiboAdapter = new WeiboListAdapter(context, this, items, type, true);
			weiboAdapter.setmIsMyCollected(true);
			listView.setAdapter(weiboAdapter);
			listView.setDividerHeight(0);
		}
	}

	// 加载本地收藏
	public void loadLocalCollectData(int mFolderId, boolean b) {
		this.taskId = mFolderId;
		this.isRefresh = b;
		// Local weibo favourites load with task code 30 and everything else with code 15;
		// FIRST_MSG follows after one second.
		if (mFolderId == 155) {
			new ContentLoadTask(context, 30, this).execute(0);
		} else {
			new ContentLoadTask(context, 15, this).execute(0);
		}
		delayHandler.sendEmptyMessageDelayed(FIRST_MSG, 1000);

	}

	@Override
	public void getOnlineData() {
		// Acts only on the first call, marking a refresh in progress and showing the refresh
		// header only when items is not empty.
		if (firstLoad) {
			refreshing = true;
			loadingMore = true;
			listView.setRefreshing(items.size() == 0 ? false : true);
			firstLoad = false;
		}

	}

	public void localCollectReturn(ArrayList<Article> items2) {
		// An empty local result keeps the current items and just ends paging.
		if (items2 == null || items2.size() <= 0) {
			hasMore = false;
			updateView(false);
			return;
		}
		if (isRefresh) {
			items.clear();
		}
		if (items2 != null && items2.size() >= 0 && items2.size() < Constants.PAGE_SIZE) {
			hasMore = false;
		} else {
			hasMore = true;
		}
		items.addAll(items2);
		// The caller's list is emptied after its articles are copied into items.
		items2.clear();
		updateView(false);
	}

	@Override
	public void notifyDataSetChanged() {
		// Both adapters are notified if they exist, so it is safe to call before initAdapter.
		if (articleAdapter != null) {
			articleAdapter.notifyDataSetChanged();
		}
		if (weiboAdapter != null) {
			weiboAdapter.notifyDataSetChanged();
		}
	}
}
