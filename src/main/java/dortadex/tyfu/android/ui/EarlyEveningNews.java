/*
 * Shows the morning or evening news list for a pushed article. Loading takes two requests: task
 * 172 fetches the article ids for folderId, then onCompleted routes it to handleArticleIds, which
 * issues task 120 for "article/list/<ids>". parseArticles appends the returned articles, and
 * refreshList sorts and shows them. Empty and error paths show the empty view, and tapping it
 * retries. On back key-up, onActivityDestroy may start BaseActivity before finishing.
 */
package dortadex.tyfu.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.EarlyNewsAdapter;
import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.EarlyNewsLayoutListener;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.DisplayUtil;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class EarlyEveningNews extends CommonActivity implements View.OnClickListener, EarlyNewsLayoutListener,
		HttpRequestListener {

	private ListView listView;
	private EarlyNewsAdapter adapter;

	private LinearLayout loadingView;
	private LinearLayout emptyView;

	private ImageView logoView;
	/** 返回 */
	private View backView;
	private ImageView bcakIcon;
	private TextView weekView;
	private TextView yearMonthView;
	private TextView dayView;

	public List<Article> articles = new ArrayList<Article>();
	/**
	 * Defaults to 1; a value of 2 switches the header logo drawable.
	 */
	public int articleId = 1;
	/**
	 * Stays 0 without a pushed article, and then no request is made.
	 */
	public int folderId;
	private int notifyType;
	public Article article;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earlyeveningnews);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_status);
		if (!DortadexApp.showStatusLayout) {
			layout.setVisibility(View.GONE);
		}
		listView = (ListView) findViewById(R.id.en_listView);
		emptyView = (LinearLayout) findViewById(R.id.ll_base_empty_view);
		loadingView = (LinearLayout) findViewById(R.id.ll_pb);
		logoView = (ImageView) findViewById(R.id.zao_logo);
		backView = findViewById(R.id.back);
		bcakIcon = (ImageView) findViewById(R.id.iv_back);
		weekView = (TextView) findViewById(R.id.time_week);
		yearMonthView = (TextView) findViewById(R.id.time_year_month);
		dayView = (TextView) findViewById(R.id.time_day);
		bcakIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.article_back_black));
		article = (Article) getIntent().getSerializableExtra("push_article");
		notifyType = getIntent().getIntExtra("isNotifition", 0);
		if (null != article) {
			folderId = article.getF_folder_id();
			articleId = article.getF_article_id();
			// A missing pubdate is filled with the current system time, so the substring calls
			// below have text to cut.
			if (TextUtils.isEmpty(article.getPubdate())) {
				article.setPubdate(AppUtils.getSysTime());
			}
			weekView.setText(DisplayUtil.getSimpleWeek(this, article.getPubdate()));
			// These cuts assume a year-month-day layout. The first 7 characters give year-month,
			// and characters 8–9 give the day with a leading zero removed, so "05" becomes "5".
			yearMonthView.setText(article.getPubdate().substring(0, 7));
			dayView.setText(article.getPubdate().substring(8, 10).replaceAll("^0", ""));
		}
		if (articleId == 2) {
			logoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.wanbaologo));
		}
		// The fetch starts only when a folder id is known; otherwise the list stays empty and no
		// loading view appears.
		if (folderId != 0) {
			getDataOnline();
		}
		adapter = new EarlyNewsAdapter(this, this, articles);
		listView.setAdapter(adapter);
		backView.setOnClickListener(this);
		emptyView.setOnClickListener(this);
	}

	/**
	 * 获取早晚报栏目文章列表
	 */
	public void getDataOnline() {
		showLoading(0);
		requestData();
	}

	/**
	 * The loading view appears only when a pushed article exists.
	 */
	private void showLoading(int offset) {
		if (null != article) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	public void requestData() {
		// Task id 172 must match the branch in onCompleted that handles the id list.
		RequestManager.getInstance().getEarlyNewsListId(this, 172, folderId);
	}

	/**
	 * Called when an http request completes successfully.
	 * 
	 * @param data
	 *            the response
	 */
	@Override
	public void onCompleted(HttpRequestTask httpRequest, Object data) {
		// The task id picks the parsing step. Any exception while parsing shows the empty view if
		// nothing has loaded yet, then passes the exception to ErrorHandler.
		int tasksCancolled = httpRequest.getTaskID();
		try {
			if (tasksCancolled == 172) {
				handleArticleIds(data);
			} else if (tasksCancolled == 120) {
				parseArticles(data);
			}
		} catch (Exception e) {
			showEmptyIfNone();
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}

	}

	private void showEmptyIfNone() {
		if (articles.size() == 0) {
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("unchecked")
	private void parseArticles(Object data) {
		if (null != data) {
			JSONObject jsonObj = JSON.parseObject(data.toString());
			JSONObject body = jsonObj.getJSONObject("body");
			JSONObject articlesObj = body.getJSONObject("articles");
			// Each value under "articles" is parsed into an Article and appended to the existing
			// list; the keys themselves are not kept.
			Set<String> keySet = articlesObj.keySet();
			List<Article> ans = null;
			if (keySet != null && keySet.size() > 0) {
				ans = new ArrayList<Article>();
			}
			for (String key : keySet) {
				Article article = JSON.parseObject(articlesObj.getString(key), Article.class);
				ans.add(article);
			}
			if (null != ans && ans.size() > 0) {
				articles.addAll(ans);
			}
		}
		refreshList();
	}

	private void handleArticleIds(Object data) {
		String articleIds = null;

		if (data != null) {
			JSONObject jsonObj = JSON.parseObject(data.toString());
			// This response uses the capitalised keys "Body" and "Response", unlike the lowercase
			// "body" in the article list response.
			JSONObject body = jsonObj.getJSONObject("Body");
			JSONObject response = body.getJSONObject("Response");
			articleIds = response.getString("artids");
		}

		// 判断文章请求地址
		if (null == articleIds || articleIds.equals("no_article")) {
			showEmptyIfNone();
		} else {
			RequestManager.getInstance().requestWebListData(this, 120,
					"article/list/" + articleIds);
		}
	}

	private void refreshList() {

		// The loading view is always hidden. A non-empty list is sorted with ArticleComparator
		// before it is shown.
		emptyView.setVisibility(View.GONE);
		if (articles.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			Collections.sort(articles, new AppUtils.ArticleComparator());
			listView.setVisibility(View.VISIBLE);
		}
		loadingView.setVisibility(View.GONE);
		notifyAdapter();
	}

	private void notifyAdapter() {
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(HttpRequestTask httpRequest, Exception e) {
		// An error shows the empty view only if no articles have loaded yet.
		if(httpRequest != null){
			showEmptyIfNone();
		}
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public int getTaskid() {
		return 167;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty view reruns the whole two-step fetch.
		case R.id.ll_base_empty_view:
			emptyView.setVisibility(View.GONE);
			getDataOnline();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Handled on key-up: onActivityDestroy runs, the activity finishes, and the left-to-right
		// animation plays.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onActivityDestroy();
			finish();
			AppUtils.startAnimationLeftToRight(this);
		}
		return super.onKeyUp(keyCode, event);
	}

	public void onActivityDestroy() {
		// BaseActivity starts in a new task only when notifyType is 8 and the stored state is 0;
		// an absent key reads as -1 and starts nothing.
		int state = ConfigStore.getInstance().getIntKey("dortadex_conf_is_state", -1);
		if (notifyType == 8 && state == 0) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, BaseActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mainIntent);
		}
	}
}
