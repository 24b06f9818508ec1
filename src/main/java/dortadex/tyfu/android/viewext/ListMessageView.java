/*
 * Shows one list of articles or messages in a pull-to-refresh list, with a paging footer, a
 * loading placeholder, an empty placeholder and an animated status toast. A caller picks an
 * adapter with initAdapter and then loads rows. Local rows come from ContentLoadTask and arrive in
 * localReturn. Online rows come from RequestManager and arrive in onCompleted, which dispatches by
 * task id to a parser that merges the parsed Article objects into the shared items list. Each
 * request call stores taskId, listType, reload and pageIndex, and the parsers read them when the
 * response arrives, so a request must come before its callback. The loading flag stops refreshes
 * and footer paging from starting a second online request.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.AlertListAdapter;
import dortadex.tyfu.android.adapter.ArticleListAdapter;
import dortadex.tyfu.android.adapter.ArticleListAdapter2;
import dortadex.tyfu.android.adapter.MessageListAdapter;
import dortadex.tyfu.android.adapter.WeiboListAdapter;
import dortadex.tyfu.android.common.Constants;
import dortadex.tyfu.android.common.EarlyNewsLayoutListener;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.database.ListSelectionCallback;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.PushMsgActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Receives HTTP results through onCompleted and onError, and pull-to-refresh events through
 * onRefresh and onLastItemVisible.
 */
public class ListMessageView extends LinearLayout implements EarlyNewsLayoutListener, TaskCallback, HttpRequestListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * This single list is handed to whichever adapter initAdapter builds, and it is never
	 * reassigned, so the parsers' clear and addAll calls are what the adapter displays.
	 */
	private List<Article> items = new ArrayList<Article>();
	/**
	 * Set true when a page returns at least Constants.PAGE_SIZE entries; onLastItemVisible reads
	 * it to decide whether to fetch the next page.
	 */
	private boolean		hasMore;
	private PullToRefreshListView listView;
	private View		footerView;
	private TextView	footMoreText;
	private ProgressBar	footProgress;
	/**
	 * Zero means the first page; parsers save page 0 to the local store, and onLastItemVisible
	 * increments the value for each further page.
	 */
	private int			pageIndex;
	private ArticleListAdapter2		mainAdapter;
	private ArticleListAdapter		articleAdapter;
	private WeiboListAdapter		pushAdapter;
	private MessageListAdapter		sysMsgAdapter;
	private AlertListAdapter		alertMsgAdapter;
	/**
	 * Last requested task id; refresh and footer paging reuse it.
	 */
	int taskId;
	/**
	 * Set by onError and read by showToast to pick the failure text; updateErrorView clears it
	 * again.
	 */
	private boolean		hasNetworkError;
	/**
	 * True for an online full reload, which makes the parsers count new ids and then replace items
	 * instead of appending.
	 */
	private boolean		reload;
	private LinearLayout loadingLayout;
	LinearLayout emptyLayout;
	private Context	context;
	private boolean refreshEnabled = true;
	private int listType;
	TextView toastView;
	/**
	 * Number of fetched articles whose id was not in items before a reload; showToast prints it.
	 */
	private int newCount;
	private int	msgCode = 1;
	/**
	 * Receives delayed message 0 from showToast and delayed message 1 from requestData.
	 */
	private Handler	handler	= new ListMessageHandler(this);
	/**
	 * True while an online request is in flight; cleared at the start of onCompleted and onError.
	 */
	boolean loading;
	/**
	 * True for pull and first loads and false for footer paging; showToast only animates when it
	 * is true.
	 */
	private boolean pullRefreshing;
	/**
	 * folderId, ruleId and lastSmarted are only used to build the task 215 request.
	 */
	private int folderId;
	private String ruleId;
	private String lastSmarted;
	
	private ListSelectionCallback multipleListener;

	/**
	 * A view created in code binds its children immediately, while the XML constructor waits for
	 * onFinishInflate so that the children exist.
	 */
	public ListMessageView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public ListMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public int getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(int msgCode) {
		this.msgCode = msgCode;
	}

	public int getF_folder_id() {
		return folderId;
	}

	public void setF_folder_id(int f_folder_id) {
		this.folderId = f_folder_id;
	}

	public String getF_rule_id() {
		return ruleId;
	}

	public void setF_rule_id(String f_rule_id) {
		this.ruleId = f_rule_id;
	}

	public String getLastsmarted() {
		return lastSmarted;
	}

	public void setLastsmarted(String lastsmarted) {
		this.lastSmarted = lastsmarted;
	}

	public PullToRefreshListView getPullListView() {
		return listView;
	}

	public Article getArt(int position) {
		return items.get(position);
	}

	public AlertListAdapter getListAlertMsgAdapter() {
		return alertMsgAdapter;
	}

	public ArticleListAdapter getListArticleAdapter() {
		return articleAdapter;
	}

	public MessageListAdapter getListSysMsgAdapter() {
		return sysMsgAdapter;
	}

	/**
	 * Also stops footer paging, because onLastItemVisible does nothing while refreshEnabled is
	 * false.
	 */
	public void disableRefresh() {
		refreshEnabled = false;
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	public void enableRefresh() {
		refreshEnabled = true;
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Looks up the child views by id and attaches the footer before initAdapter sets any adapter,
	 * then wires this view as the refresh and last-item listener.
	 */
	private void initViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.ll_pb);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_base_empty_view);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		footerView = View.inflate(context, R.layout.list_page_load, null);
		listView.addFooterView(footerView);
		footMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		toastView = (TextView) findViewById(R.id.toast);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setScrollingWhileRefreshingEnabled(true);
		listView.setOnLastItemVisibleListener(this);
		emptyLayout.setOnClickListener(new ListMessageClickListener(this)); 
		// Applies the theme drawables now that footProgress and listView are bound; before this
		// point onThemeChanged returns without doing anything.
		onThemeChanged();
	}

	/**
	 * Values 1, 4, 5, 6 and 8 each build one adapter over the shared items list; any other value
	 * sets no adapter. Types 4 and 5 capture multipleListener at construction, so
	 * setMultipleListener must be called first.
	 */
	public void initAdapter(int listType) {
		this.listType = listType;
		if (1 == listType) {
			mainAdapter = new ArticleListAdapter2(context, this, items, 0);
			listView.setAdapter(mainAdapter);
		} else if (4 == listType) {
			sysMsgAdapter = new MessageListAdapter(context, this, items, 0, multipleListener);
			listView.setAdapter(sysMsgAdapter);
		} else if (5 == listType) {
			alertMsgAdapter = new AlertListAdapter(context, items, multipleListener);
			listView.setAdapter(alertMsgAdapter);
		} else if (6 == listType) {
			articleAdapter =  new ArticleListAdapter(context, this, items, null, -2, -1);
			articleAdapter.setAlert(true);
			listView.setAdapter(articleAdapter);
		} else if (8 == listType) {
			pushAdapter = new WeiboListAdapter(context, this, items, -1);
			pushAdapter.dismissFavState();
			pushAdapter.setWeiboPush(true);
			listView.setAdapter(pushAdapter);
		}
	}

	/**
	 * Reads from the local store with reload false and page 0, so the start offset is the current
	 * size of items.
	 */
	public void getDataFromLocal(int taskid) {
		showLoading(taskid);
		requestData(taskid, listType, false, 0);
	}

	/**
	 * Runs an online full reload starting from the first position.
	 */
	public void getDataFromOnline(int taskid) {
		showLoading(taskid);
		requestDataOnline(taskid, listType, true, 0);
	}

	@Override
	public void onCompleted(HttpRequestTask httpRequestTask, Object jsonObjects) {
		try {
			Logger.e("DortadexApp", "——onCompleted = " + jsonObjects.toString() + " " + getClass().getName());
			int TaskId = httpRequestTask.getTaskID();
			// Cleared before parsing so that a failing response still allows the next request.
			loading = false;
			if (pullRefreshing) {
				listView.setRefreshTime(new Date().getTime());
			}
			// Re-parses the string form of the result, so the callback works whether the response
			// arrives as text or as a JSON object.
			JSONObject dataObj = JSON.parseObject(jsonObjects.toString());
			if (TaskId == 158) {
				ArticleDao.getInstance(getContext()).deleteMessageNoiceTable(1);
				getMessageListOver(dataObj);
			} else if (TaskId == 210) {
				ArticleDao.getInstance(getContext()).deleteMessageNoiceTable(10);
				getMessageListOver(dataObj);
			} else if (TaskId == 214) {
				ArticleDao.getInstance(getContext()).deleteMessageNoiceTable(13);
				getAlertMsgOver(dataObj);
			} else if (TaskId == 215) {
				getMessageDetailsListOver(dataObj);
			} else if (TaskId == 159) {
				ArticleDao.getInstance(getContext()).deleteMessageNoiceTable(5);
				getMessageListOver(dataObj);
			} else if (TaskId == 233) {
				ArticleDao.getInstance(getContext()).deleteMessageNoiceTable(7);
				getReportListOver(dataObj);
			}
		} catch (Exception e) {
			updateErrorView();
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}

	/**
	 * Here "body.articles" is an array. Page 0 replaces items and later pages append. The method
	 * does not read reload, so newCount keeps its previous value. A missing body throws and shows
	 * the error view; a missing array leaves items as they are but still calls updateView.
	 */
	public void getReportListOver(Object jsonObjects) {
		try {
			if (jsonObjects != null) {
				JSONObject jsonObject = JSON.parseObject(jsonObjects.toString());
				JSONObject body = jsonObject.getJSONObject("body");
				JSONArray simpleObject = body.getJSONArray("articles");
				if (simpleObject != null) {
					// Falls back to an empty list when the array has no entries.
					List<Article> articles = new ArrayList<Article>();
					if (simpleObject != null && simpleObject.size() > 0) {
						articles = JSON.parseArray(simpleObject.toString(), Article.class);
					}
					if (pageIndex == 0) {
						items.clear();
					}
					if (simpleObject.size() > 0) {
						items.addAll(articles);
					}
					if (simpleObject == null || simpleObject.size() < 0) {// 显示加载更多需要修改这里的判断条件
						hasMore = true;
					} else if (simpleObject.size() >= Constants.PAGE_SIZE) { // 显示加载更多需要修改这里的判断条件
						hasMore = true;
					} else {
						hasMore = false;
					}

					// Only the first page is written to the local store.
					if (pageIndex == 0) {
						saveArticles(articles);
					}
				}
			}
			updateView();
		} catch (Exception e) {
			updateErrorView();
		}
	}

	/**
	 * Here "articles" is an object whose values are parsed into Articles in key-iteration order;
	 * updateView re-sorts them afterwards. Items are replaced on a reload or on page 0, after
	 * counting new ids. For example, with items {a,b} and fetched {b,c,d}, newCount is 2.
	 */
	public void getMessageListOver(JSONObject jsonObjects) {
		try {
			JSONObject body = jsonObjects.getJSONObject("body");
			JSONObject simpleObject = body.getJSONObject("articles");
			if (simpleObject != null) {
				Set<String> keys = simpleObject.keySet();
				List<Article> articles = null;
				// With no keys, articles stays null, so the item update is skipped but updateView
				// still runs.
				if (keys != null && keys.size() > 0) {
					articles = new LinkedList<Article>();
				}
				for (String key : keys) {
					articles.add(JSON.parseObject(simpleObject.getString(key), Article.class));
				}
				if (articles != null) {
					if (reload || pageIndex == 0) {
						newCount = getDiffrentNumber(articles, items);
						items.clear();
					}
					if (articles.size() > 0) {
						items.addAll(articles);
					}
					if (articles.size() < 0) {// 显示加载更多需要修改这里的判断条件
						hasMore = true;
					} else if (articles.size() >= Constants.PAGE_SIZE) { // 显示加载更多需要修改这里的判断条件
						hasMore = true;
					} else {
						hasMore = false;
					}
					// 服务器数据
					if (pageIndex == 0) {
						saveArticles(articles);
					}
				}
			}
			updateView();
		} catch (Exception e) {
			updateErrorView();
		}
	}

	/**
	 * Reads the capitalised path Body.Response.articles as an array. Only reload clears items, and
	 * nothing is saved locally.
	 */
	public void getMessageDetailsListOver(JSONObject jsonObjects) {
		try {
			new LinkedList<Article>();
			JSONArray simpleObjects = jsonObjects.getJSONObject("Body").getJSONObject("Response").getJSONArray("articles");
			if (simpleObjects != null) {
				List<Article> articles = JSON.parseArray(simpleObjects.toString(), Article.class);
				if (reload) {
					newCount = getDiffrentNumber(articles, items);
					items.clear();
				}
				if (articles.size() > 0) {
					items.addAll(articles);
				}
				if (articles.size() < 0) {// 显示加载更多需要修改这里的判断条件
					hasMore = true;
				} else if (articles.size() >= Constants.PAGE_SIZE) { // 显示加载更多需要修改这里的判断条件
					hasMore = true;
				} else {
					hasMore = false;
				}
			}
			updateView();
		} catch (Exception e) {
			updateErrorView();
		}
	}

	/**
	 * Parses the same keyed-object form as getMessageListOver.
	 */
	public void getAlertMsgOver(JSONObject jsonObjects) {
		try {
			JSONObject body = jsonObjects.getJSONObject("body");
			JSONObject simpleObject = body.getJSONObject("articles");
			if (simpleObject != null) {
				Set<String> keys = simpleObject.keySet();
				List<Article> articles = null;
				if (keys != null && keys.size() > 0) {
					articles = new LinkedList<Article>();
				}
				for (String key : keys) {
					articles.add(JSON.parseObject(simpleObject.getString(key), Article.class));
				}
				if (articles != null) {
					// Only a reload clears items here. Page 0 alone appends: pageIndex only decides
					// the local save below.
					if (reload) {
						newCount = getDiffrentNumber(articles, items);
						items.clear();
					}
					if (articles.size() > 0) {
						items.addAll(articles);
					}
					if (articles.size() < 0) {// 显示加载更多需要修改这里的判断条件
						hasMore = true;
					} else if (articles.size() >= Constants.PAGE_SIZE) { // 显示加载更多需要修改这里的判断条件
						hasMore = true;
					} else {
						hasMore = false;
					}
					if (pageIndex == 0) {
						saveArticles(articles);
					}
				}
			}
			updateView();
		} catch (Exception e) {
			updateErrorView();
		}
	}

	/**
	 * Called for page-0 results; ContentLoadTask gets this view as its callback.
	 */
	private void saveArticles(List<Article> articles) {
		if (listType == 4) {
			// Type 4 lists are stored with task code 40 and no msgCode, alerts (type 5) in their
			// own table with code 49. All other lists use code 31 and also pass msgCode.
			new ContentLoadTask(context, 40, this).execute(articles);
		} else if (listType == 5) {
			new ContentLoadTask(context, 49, this).execute(articles);
		} else {
			new ContentLoadTask(context, 31, this).execute(articles, msgCode);
		}
	}

	/**
	 * The placeholder appears only when no rows are displayed, so a reload over existing rows
	 * keeps them visible.
	 */
	private void showLoading(int taskid) {
		if (items != null && items.size() <= 0) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Marks the load as a pull refresh, so showToast will run. The list enters the refreshing
	 * state, and the scroll argument is true only when rows already exist.
	 */
	public void getDataInFirst(int taskid) {
		pullRefreshing = true;
		if ( taskid == 214) {
			listView.setRefreshing(items.size() == 0 ? false : true);
		} else {
			listView.setRefreshing(items.size() == 0 ? false : true);
		}
	}

	/**
	 * Appends local rows without clearing the list, and sets hasMore to true so that reaching the
	 * end asks the server for more.
	 */
	public void localReturn(List<Article> articles) {
		try {
			if (articles != null && articles.size() > 0) {
				items.addAll(articles);
			}
			hasMore = true;
			updateView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests a category list under task 120, with the category id appended to the path.
	 */
	public void aquireCateArtical(String caetgoryId) {
		RequestManager.getInstance().requestWebListData(this, 120, "article/list/" + caetgoryId);
	}

	/**
	 * Sorts items in place with ArticleComparator, so the adapter sees the sorted order. The
	 * method declares Exception, so each parser catches it and falls back to updateErrorView.
	 */
	public void updateView() throws Exception {
		emptyLayout.setVisibility(View.GONE);
		if (items.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			Collections.sort(items, new AppUtils.ArticleComparator());
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		loadingLayout.setVisibility(View.GONE);
		showToast();
		footProgress.setVisibility(View.GONE);
		listView.onRefreshComplete();
		refreshAdapters();
	}

	/**
	 * With an empty list, this shows a network toast and the empty view. With rows present, the
	 * rows stay, the footer shows the failure text and showToast can show the failure message.
	 * hasNetworkError is reset afterwards so that the next toast is a normal one.
	 */
	public void updateErrorView() {
		listView.onRefreshComplete();
		emptyLayout.setVisibility(View.GONE);
		if (items.size() == 0) {
			CustomToast.makeText(this.context, R.string.network_exception, Toast.LENGTH_SHORT).show();
			hasNetworkError = false;
			emptyLayout.setVisibility(View.VISIBLE);
			footMoreText.setVisibility(View.GONE);
			footProgress.setVisibility(View.GONE);
		} else {
			showToast();
			hasNetworkError = false;
			footMoreText.setText(context.getResources().getString(R.string.load_data_fail));
			footProgress.setVisibility(View.GONE);
		}
		loadingLayout.setVisibility(View.GONE);
	}

	private void showToast() {
		// Skips the toast while one is already showing, and also for footer paging.
		if (toastView.getVisibility() != View.VISIBLE && pullRefreshing) {
			if (hasNetworkError) {
				toastView.setBackgroundResource(R.drawable.toast_bg_nonetwork);
				toastView.setText("网络连接失败，请稍后重试");
			} else {
				// DortadexApp.e selects the red theme drawables, otherwise the blue ones.
				// onThemeChanged uses the same switch.
				toastView.setBackgroundResource(DortadexApp.e ? R.drawable.toast_bg_normal : R.drawable.toast_bg_normal_blue);
				String swatchColor;
				// A msgCode of 5 picks one noun for the message and every other code picks the
				// other; newCount of 3, for example, produces the update text containing 3.
				if (msgCode == 5) {
					swatchColor = "微博";
				} else {
					swatchColor = "文章";
				}
				if (newCount == 0) {
					toastView.setText(Html.fromHtml("还没有新的" + swatchColor + ", 先休息一下吧"));
				} else {
					toastView.setText(Html.fromHtml("已为您更新了" + newCount + "条新" + swatchColor + "!"));
				}
			}
			Animation mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_lightshow);
			toastView.setVisibility(View.VISIBLE);
			toastView.startAnimation(mFadeInAnimation);
			// Posts message 0 to the handler 2500 ms after the fade-in starts.
			handler.sendEmptyMessageDelayed(0, 2500);
		}
	}

	@Override
	public void onError(HttpRequestTask httpRequestTask, Exception jsonObjects) {
		loading = false;
		if (httpRequestTask == null) {
			listView.onRefreshComplete();
		} else {
			hasNetworkError = true;
			jsonObjects.printStackTrace();
			updateErrorView();
		}
	}

	/**
	 * Reads one window from the local store. start is 0 on a reload and otherwise the current
	 * size, so 20 displayed rows give start 20; end is only logged. Tasks 158, 159 and 233 share
	 * load code 29 with msgCode, and 215 has no local branch. Message 1 is posted after 1000 ms
	 * whatever the task id.
	 */
	public void requestData(int taskId, int listType, boolean reload, int pageIndex) {
		this.taskId = taskId;
		this.listType = listType;
		this.reload = reload;
		this.pageIndex = pageIndex;
		int start = 0;
		if (this.reload) {
			start = 0;
		} else {
			start = items.size();
		}
		int end = this.reload ? 14 : items.size() + 14;
		Logger.e("DortadexApp", start + "  " + end);
		switch (taskId) {
		case 158:
			new ContentLoadTask(context, 29, this).execute(start, msgCode);
			break;
		case 210:
			new ContentLoadTask(context, 39, this).execute(start);
			break;
		case 159:
			new ContentLoadTask(context, 29, this).execute(start, msgCode);
			break;
		case 214:
			new ContentLoadTask(context, 48, this).execute(start);
			break;
		case 233:
			new ContentLoadTask(context, 29, this).execute(start, msgCode);
			break;
		}
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	/**
	 * Builds a window of 15 positions counted from 1. A reload asks for 1 to 15; with 15 rows
	 * already shown it asks for 16 to 30. Task 215 passes pageIndex instead of offsets. userId
	 * defaults to "-1" when no account id is stored.
	 */
	public void requestDataOnline(int taskId, int listType, boolean reload, int pageIndex) {
		this.taskId = taskId;
		this.listType = listType;
		this.reload = reload;
		this.pageIndex = pageIndex;
		loading = true;
		String userId = ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1");
		int start = 0;
		if (this.reload) {
			start = 1;
		} else {
			start = items.size() + 1;
		}
		int end = this.reload ? 15 : items.size() + 15;
		Logger.e("DortadexApp", start + "  " + end);
		switch (taskId) {
		case 158:
			RequestManager.getInstance().requestWebListData(this, taskId, "user/" + userId + "/pushmsg/" + start + "/" + end + "/1,8");
			break;
		case 210:
			RequestManager.getInstance().requestWebListData(this, taskId, "user/" + userId + "/pushmsg/" + start + "/" + end + "/10,11");
			break;
		case 159:
			RequestManager.getInstance().requestWebListData(this, taskId, "user/" + userId + "/pushmsg/" + start + "/" + end + "/5");
			break;
		case 214:
			RequestManager.getInstance().requestWebListData(this, taskId, "user/" + userId + "/pushmsg/" + start + "/" + end + "/13,9");
			break;
		case 233:
			RequestManager.getInstance().requestWebListData(this, taskId, "user/" + userId + "/pushmsgReport/" + start + "/" + end + "/7");
			break;
		case 215:// 单个预警全文获取
			RequestManager.getInstance().getEarlyWarningList(this, taskId, ruleId, lastSmarted, pageIndex, folderId);
			break;
		}
	}

	/**
	 * Ignored while a request is in flight. Otherwise it reloads the current task online, and a
	 * PushMsgActivity host is also asked to refresh its unread count.
	 */
	public void refresh() {
		if (loading) return;
		pullRefreshing = true;
		getDataFromOnline(taskId);
		if (context instanceof PushMsgActivity) {
			((PushMsgActivity) context).getUnReadMessageNumner();
		}
	}

	@Override
	public int getTaskid() {
		return taskId;
	}

	private void refreshAdapters() {
		// Only the first non-null adapter is notified.
		if (articleAdapter != null) {
			articleAdapter.notifyDataSetChanged();
		} else if (mainAdapter != null) {
			mainAdapter.notifyDataSetChanged();
		} else if (pushAdapter != null) {
			pushAdapter.notifyDataSetChanged();
		} else if (sysMsgAdapter != null) {
			sysMsgAdapter.notifyDataSetChanged();
		} else if (alertMsgAdapter != null) {
			alertMsgAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Counts the entries in articles whose id matches nothing in list by comparing every pair.
	 * Duplicate ids within articles are each counted, and getId must not return null.
	 */
	public int getDiffrentNumber(List<Article> articles, List<Article> list) {
		int value = 0;
		for (Article article : articles) {
			boolean flag = false;
			for (Article article2 : list) {
				if (article.getId().equals(article2.getId())) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				value++;
			}
		}
		return value;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	@Override
	public void onLastItemVisible() {
		if (refreshEnabled) {
			if (!hasMore) {
				footerView.setVisibility(View.GONE);
				CustomToast.makeText(this.context, "数据已加载完毕", Toast.LENGTH_SHORT).show();
			} else {
				pullRefreshing = false;
				footerView.setVisibility(View.VISIBLE);
				footMoreText.setText("正在加载");
				footProgress.setVisibility(View.VISIBLE);
				if (!loading) {
					pageIndex++;
					requestDataOnline(taskId, listType, false, pageIndex);
				}
			}
		}
	}

	/**
	 * Returns early when called before the views are bound. The footer spinner drawable is given
	 * fixed 30x30 bounds.
	 */
	public void onThemeChanged() {
		if (footProgress == null || listView == null) {
			return;
		}
		Drawable progressDrawable;
		if (DortadexApp.e) {
			progressDrawable = getResources().getDrawable(R.drawable.refresh_loading_red);
			listView.setLoadingDrawable(getResources().getDrawable(R.drawable.refresh_red));
		} else {
			progressDrawable = getResources().getDrawable(R.drawable.refresh_loading_blue);
			listView.setLoadingDrawable(getResources().getDrawable(R.drawable.refresh_blue));
		}
		progressDrawable.setBounds(0, 0, 30, 30);
		footProgress.setIndeterminateDrawable(progressDrawable);
		footProgress.refreshDrawableState();
	}

	@Override
	public void optArtSuccess(Object result) {

	}
	
	/**
	 * Type 4 calls sysMsgAdapter directly; any other type selects all only when an alert adapter
	 * exists.
	 */
	public void selectAll() {
		if (4 == listType) {
			sysMsgAdapter.setSelectedArraySelectAll();
		} else if (alertMsgAdapter != null) { // type 6 lists articles, which have no select-all
			alertMsgAdapter.setSelectedArraySelectAll();
		}
	}
	
	/**
	 * Must be called before initAdapter for the listener to reach the type 4 or type 5 adapter.
	 */
	public void setMultipleListener(ListSelectionCallback multipleListener) {
		this.multipleListener = multipleListener;
	}
}
