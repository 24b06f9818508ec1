/*
 * A pull-to-refresh list view that runs an article search and pages through the results.
 * getArticleBySearchGet stores the query in fields and sends request 166. onCompleted passes the
 * reply to getSearchArticlesOver, which fills the shared articles list, and updateView then
 * refreshes the adapters, the footer and the tip bar. The first failed request starts a
 * search-parameter request (task 229); once that parameter is stored, the same search is sent
 * again. initAdapter should run before searching, because getArticleBySearchGet calls methods on
 * the adapter that matches the source type.
 */
package dortadex.tyfu.android.viewext;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import dortadex.tyfu.android.adapter.ArticleAdapter;
import dortadex.tyfu.android.adapter.ArticleListAdapter;
import dortadex.tyfu.android.adapter.WeiboListAdapter;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ListSearchView extends ListSimpleBaseView implements TaskCallback, PagerItemView {

	/**
	 * Only the adapter matching the listType given to initAdapter is created; the other two stay
	 * null.
	 */
	private ArticleAdapter simpleAdapter;
	private ArticleListAdapter articleAdapter;
	private WeiboListAdapter cardAdapter;

	/**
	 * Backing list shared by whichever adapter initAdapter creates, so changing it and then
	 * calling notifyDataSetChanged updates the screen.
	 */
	public List<Article> articles = new ArrayList<Article>();
	private boolean keywordSearch;
	private String keyword;
	private int listType;
	private String sourceType;
	private String subType;
	private String sortOrder;
	private String timeRange;
	/**
	 * Guards against sending a second next-page request while one is still pending; updateView
	 * clears it.
	 */
	private boolean loadingMore;
	/**
	 * Set by refresh and cleared only by onLastItemVisible; it decides whether the refresh time is
	 * stamped and whether the tip bar is shown.
	 */
	boolean refreshing;
	/**
	 * Page last requested. A refresh uses 0, the empty-view retry uses 1, and scrolling to the end
	 * adds one.
	 */
	private int pageIndex = 0;
	/**
	 * When true, the next non-empty result page replaces the list instead of being appended to it.
	 */
	boolean replaceResults;
	private boolean networkError;

	private Handler handler = new ListSearchViewHandler(this);
	/**
	 * Becomes true after the first request failure and is never reset here, so the parameter
	 * re-fetch happens at most once per view.
	 */
	private boolean retriedSearchParam;
	private int newItemCount = 0;
	/**
	 * Set by optArtSuccess so that the automatic refresh it starts does not show the tip bar.
	 */
	private boolean pendingRefresh = false;

	public ListSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clears the inherited empty-state image so the update methods can pick the right one
		// later.
		emptyImage.setBackgroundDrawable(null);
	}

	/**
	 * Set from the reply's pagetotal; it decides between showing the "all loaded" toast and
	 * fetching the next page.
	 */
	boolean hasMore = false;

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		refresh();

	}

	@Override
	public void onLastItemVisible() {
		// With no more pages, only a toast is shown and no request is sent.
		if (!hasMore) {
			CustomToast.makeText(mContext, "数据已加载完毕", Toast.LENGTH_SHORT).show();
		} else {
			refreshing = false;
			footerMoreText.setText("数据加载中...");
			footerProgress.setVisibility(View.VISIBLE);
			if (!loadingMore) {
				loadingMore = true;
				// Requests the next page with the stored criteria, appending rather than replacing
				// (replaceResults false).
				pageIndex++;
				getArticleBySearchGet(true, false, false, pageIndex, keyword, sourceType, subType, timeRange, sortOrder);
			}
		}

	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		int taskid = task.getTaskID();
		try {
			Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " " + this.getClass().getName());
			// Only pull-to-refresh loads update the header's last-refresh time.
			if (this.refreshing)
				listView.setRefreshTime(new Date().getTime());
			if (taskid == 166) {
				getSearchArticlesOver(result);
			} else if (taskid == 229) {
				JSONObject data = JSON.parseObject(result.toString());
				String param = data.getString("param");
				// Stores the returned param under the search-service key, then resends the current
				// search at the current page.
				ConfigStore.getInstance().setStringKey("dortadex_search_service_url", param);
				RequestManager.getInstance().getArticleBySearchGet(this, 166, pageIndex, keyword, sourceType, subType, timeRange, sortOrder);
			}
		} catch (Exception e) {
			// A parse failure during load-more undoes the page step, so the next scroll asks for
			// the same page again (e.g. 3 back to 2).
			if (loadingMore) {
				loadingMore = false;
				pageIndex--;
			}
			this.updateErrorView(false, false);
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}

	}

	@Override
	public void onError(HttpRequestTask task, Exception ex) {
		// On the first failure the page is not rolled back, because the retry after task 229 asks
		// for the same pageIndex.
		if (!retriedSearchParam) {
			RequestManager.getInstance().getSearchParam(this, 229);
			retriedSearchParam = true;
		} else if (loadingMore) {
			loadingMore = false;
			pageIndex--;
		}

		this.updateErrorView(false, false);
		ErrorHandler.getInstance().handleErrorMessage(ex);
	}

	public void updateErrorView(boolean nomoreData, boolean noNetwork) {

		// Ends every loading indicator before choosing between the empty-state view and the footer
		// failure text.
		listView.onRefreshComplete();
		progressLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);

		if (this.articles.size() == 0) {
			if (this.keywordSearch) {
				CustomToast.makeText(mContext, "没有此关键词对应的信息", Toast.LENGTH_SHORT).show();
				try {
					emptyImage.setBackgroundDrawable(loadBackground(R.drawable.search_noresult));
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}

			try {
				emptyImage.setBackgroundDrawable(loadBackground(R.drawable.search_nointernet_bg));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			emptyViewLayout.setVisibility(View.VISIBLE);
			footerMoreText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.GONE);
		} else {
			// Existing rows are kept; the tip bar and the footer text report the failure instead.
			showTipBar();
			networkError = false;
			footerMoreText.setText(mContext.getResources().getString(R.string.load_data_fail));

			footerProgress.setVisibility(View.GONE);
		}

	}

	private void showTipBar() {
		// Skipped while the bar is already visible, so calls that overlap do not restart its
		// animation.
		if (toastText.getVisibility() != View.VISIBLE) {
			if (networkError) {
				toastText.setBackgroundResource(R.drawable.toast_bg_nonetwork);
				toastText.setText("网络连接失败，请稍后重试");
			} else {
				toastText.setBackgroundResource(DortadexApp.useNormalTheme? R.drawable.toast_bg_normal: R.drawable.toast_bg_normal_blue);
				// With newItemCount 0 the "nothing new" text is shown; otherwise the count goes
				// into the message. listType 2 picks the wording for the card list.
				if (newItemCount == 0) {
					if (2 == listType)
						toastText.setText(Html.fromHtml("还没有新的微博, 先休息一下吧"));
					else
						toastText.setText(Html.fromHtml("还没有新的文章, 先休息一下吧"));
				} else {
					if (2 == listType)
						toastText.setText(Html.fromHtml("已为您更新了" + (newItemCount) + "条新微博!"));
					else
						toastText.setText(Html.fromHtml("已为您更新了" + (newItemCount) + "条新文章!"));
				}
			}

			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_lightshow);
			toastText.setVisibility(View.VISIBLE);
			toastText.startAnimation(anim);
			// Posts message 0 to the view's handler 2.5 seconds after the bar appears.
			handler.sendEmptyMessageDelayed(0, 2500);
		}
	}

	/**
	 * 接口请求成功是的回调函数，解析JSON对象
	 * 
	 * @param result
	 *            JSON对象
	 * @throws Exception
	 *             抛出异常给上层函数处理
	 */
	public void getSearchArticlesOver(Object result) throws Exception {

		if (result != null) {
			// The reply must hold a "params" object; if it is missing, getIntValue throws, and
			// onCompleted's catch shows the error view.
			JSONObject jsonObject = JSON.parseObject(result.toString());
			JSONObject params = jsonObject.getJSONObject("params");

			int pageTotal = params.getIntValue("pagetotal");
			JSONArray ja = jsonObject.getJSONArray("articles");

			// An empty page only clears hasMore and leaves the current list as it is, even on a
			// refresh.
			if (ja == null || ja.size() <= 0) {

				hasMore = false;

			} else {
				// Cleared only once a non-empty page has arrived, so a refresh that fails keeps
				// the old rows.
				if (this.replaceResults)
					this.articles.clear();

				List<Article> moreArticles = JSON.parseArray(ja.toString(), Article.class);

				// WeChat results show the publishing account as the source name
				if ("wx".equals(sourceType)) {
					// For "wx" results, a non-empty publishing user replaces the website name
					// shown for each article.
					Iterator<Article> it = moreArticles.iterator();
					while (it.hasNext()) {
						Article article = it.next();
						if (!TextUtils.isEmpty(article.getPubuser())) {
							article.setWebsitename(article.getPubuser());
						}
					}
				}

				// More pages remain while pageIndex < pagetotal: page 1 of 3 sets hasMore true,
				// page 3 of 3 sets it false.
				if(pageIndex >= pageTotal)
					hasMore = false;
				else
					hasMore = true;
				this.articles.addAll(moreArticles);

			}
		} else {
			hasMore = false;
		}// if (result != null)
		// Passes the refreshing flag so the tip bar appears only for refresh-driven loads.
		this.updateView(refreshing);

	}

	/**
	 * Shows the no-result image when the list is empty, resets the loading flags and redraws the
	 * adapters and the footer.
	 */
	public void updateView(boolean showIndicate) {
		// 更新文章列表

		if (articles.size() == 0) {
			try {
				emptyImage.setBackgroundDrawable(loadBackground(R.drawable.search_noresult));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			emptyViewLayout.setVisibility(View.VISIBLE);
		} else
			emptyViewLayout.setVisibility(View.GONE);
		// Allows onLastItemVisible to send the next page request again.
		this.loadingMore = false;
		if (articleAdapter != null)
			articleAdapter.setLoadingData(false);

		// pendingRefresh is cleared on every call, so it suppresses the tip bar for exactly one
		// update.
		if (showIndicate && !pendingRefresh) {
			showTipBar();
		}
		pendingRefresh = false;

		notifyDataSetChanged();
		// The "more" footer is visible only while further pages exist.
		if (!hasMore) {
			footerMoreText.setVisibility(View.GONE);
		} else {
			footerMoreText.setVisibility(View.VISIBLE);
		}
		progressLayout.setVisibility(View.GONE);
		footerProgress.setVisibility(View.GONE);

		listView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty view hides it and reruns the stored search from page 1, replacing the
		// list.
		case R.id.ll_base_empty_view:
			emptyViewLayout.setVisibility(View.GONE);
			getArticleBySearchGet(true, true, false, 1, keyword, sourceType, subType, timeRange, sortOrder);
			break;
		default:
			break;
		}

	}

	@Override
	public void initAdapter(int userid, int listType) {
		this.listType = listType;
		// Type 1 uses the article list adapter with a pinned header inflated against the list
		// view.
		if (1 == listType) {
			View header = ((Activity) mContext).getLayoutInflater().inflate(R.layout.listview_item_header, listView, false);
			listView.setPinnedHeader(header);
			articleAdapter = new ArticleListAdapter(mContext, this, articles, null, userid, listType);
			listView.setAdapter(articleAdapter);
		} else if (2 == listType) {
			cardAdapter = new WeiboListAdapter(mContext, this, articles, listType);
			listView.setAdapter(cardAdapter);
			cardAdapter.setSearch(true);
			listView.setDividerHeight(0);
		} else if (5 == listType) {
			simpleAdapter = new ArticleAdapter(this.mContext, articles);
			this.listView.setAdapter(simpleAdapter);
			listView.setDividerHeight(0);
		}
	}

	@Override
	public void notifyDataSetChanged() {

		if (articleAdapter != null) {
			articleAdapter.notifyDataSetChanged();
		}
		if (cardAdapter != null)
			cardAdapter.notifyDataSetChanged();

		if (simpleAdapter != null)
			simpleAdapter.notifyDataSetChanged();

	}

	private void showEmptyView(int show) {

		// Shows the loading progress layout only while no articles have been loaded yet.
		if (this.articles != null && this.articles.size() <= 0) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every search, refresh, page load and retry passes through here, so the stored fields always
	 * hold the query last sent.
	 */
	public void getArticleBySearchGet(boolean keywordSearch, boolean replaceResults, boolean showLoading, int pageIndex, String keyword, String sourceType, String subjectid, String days, String sortType) {

		// With showLoading, the list is emptied and redrawn at once, before the reply arrives.
		if (showLoading) {
			this.articles.clear();
			emptyViewLayout.setVisibility(View.GONE);
			this.notifyDataSetChanged();
		}

		this.pageIndex = pageIndex;
		this.keywordSearch = keywordSearch;
		this.replaceResults = replaceResults;
		this.keyword = keyword;
		this.sourceType = sourceType;
		this.timeRange = days;
		this.subType = subjectid;
		this.sortOrder = sortType;
		this.setAdapterSerch();
		this.showEmptyView(0);

		// Pull-to-refresh mode is switched off each time a search is sent.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		keywordSearchLayout.setVisibility(View.GONE);

		// Source types other than "wb" and "qw" set the article adapter's target; "wb" sets the
		// card adapter's target, and subType "2" also dismisses its favourite state.
		if (!"wb".equals(sourceType) && !"qw".equals(sourceType))
			articleAdapter.setTarget(sourceType);

		if ("wb".equals(sourceType)) {
			if ("2".equals(subType)) {
				cardAdapter.setTarget(sourceType);
				cardAdapter.dismissFavState();
			} else
				cardAdapter.setTarget("wbzhannei");
		}

		// The reply comes back through onCompleted with task ID 166.
		RequestManager.getInstance().getArticleBySearchGet(this, 166, pageIndex, keyword, sourceType, subjectid, days, sortType);
	}

	public void setAdapterSerch() {
		if (articleAdapter != null)
			articleAdapter.setSearch(keywordSearch);
		if (cardAdapter != null)
			cardAdapter.setSearch(keywordSearch);
	}

	@Override
	public void optArtSuccess(Object result) {
		if (result != null) {
			articles.remove(result);
			this.updateView(false);

			if (articles.size() < 15) {
				pendingRefresh = true;

				refresh();

			}
		} else {
			articleAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Starts over at page 0 with replaceResults true, so the first non-empty page replaces the
	 * current rows.
	 */
	public void refresh() {
		newItemCount = 0;
		refreshing = true;
		pageIndex = 0;
		getArticleBySearchGet(true, true, false, 0, keyword, sourceType, subType, timeRange, sortOrder);
	}

	/**
	 * Decodes a raw resource as RGB_565, 2 bytes per pixel, with purgeable and shareable input. An
	 * unknown resource ID throws NotFoundException, which the callers catch.
	 */
	private BitmapDrawable loadBackground(int resId) throws Resources.NotFoundException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(resId), null, opts);
		BitmapDrawable buttonDrawable = new BitmapDrawable(getResources(), bitmap);
		return buttonDrawable;
	}

}
