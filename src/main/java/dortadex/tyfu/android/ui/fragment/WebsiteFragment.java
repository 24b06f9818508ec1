/*
 * Website folders shown as tabs. getFolders clears the list and requests "site/list/<id>" with
 * code 129. onCompleted parses header.result and body.websites into folders, then showWebsites
 * resets the empty and loading views, the pager adapter and the tab indicator. onError shows a
 * toast and, if nothing is loaded, a retry view that requests the same id again. A theme change is
 * only flagged. It is applied by changeTheme after the next list load, restyling the tabs and
 * every cached article list.
 */
package dortadex.tyfu.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.FolderStatusPagerAdapter;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.SubscribedWebsite;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 网站标签 fragment
 * 
 */
@SuppressLint("ValidFragment")
public class WebsiteFragment extends Fragment implements View.OnClickListener, HttpRequestListener {

	/**
	 * Handed to the pager adapter in initViews. It is cleared and filled here, and the adapter is
	 * notified after each change.
	 */
	private List<Folder> folders = new ArrayList<Folder>();

	private SubscribedWebsite activity;

	private FolderStatusPagerAdapter adapter;

	private ViewPager pager;

	private TabPageIndicator indicator;

	boolean initialized = true;

	private LinearLayout loadingView;

	private LinearLayout emptyView;

	private boolean themeChanged;

	private LinearLayout textEmptyView;
	/** 当前请求的网站分类id */
	private int folderId;

	/**
	 * Set when a folder request starts; getIsShow reports it.
	 */
	public boolean loading;

	public boolean getIsShow() {
		return loading;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a SubscribedWebsite.
		this.activity = (SubscribedWebsite) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.webviewpager_fragment, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		pager = (ViewPager) view.findViewById(R.id.pager);
		loadingView = (LinearLayout) view.findViewById(R.id.ll_pb);

		emptyView = (LinearLayout) view.findViewById(R.id.ll_base_empty_view);
		textEmptyView = (LinearLayout) view.findViewById(R.id.ll_text_empty_view);
		ImageView nocolumnImage = (ImageView) view.findViewById(R.id.nocolumns);
		nocolumnImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.nocontent));
		// The child fragment manager makes the per-folder ArticleListFragments nested inside this
		// fragment.
		adapter = new FolderStatusPagerAdapter(getChildFragmentManager(), folders);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		indicator.setPadding(5, 0, 5, 0);
		indicator.setViewPager(pager);
		emptyView.setOnClickListener(this);
		if (DortadexApp.isRedTheme) {
			indicator.setBackgroundColor(getResources().getColor(R.color.secbar_bg_color_red));
		} else {
			indicator.setBackgroundColor(getResources().getColor(R.color.secbar_bg_color_blue));
		}

	}

	/**
	 * 获取网站列表
	 */
	public void getFolders(int pid) {
		// The tabs are cleared and the adapter notified before the request, so stale tabs
		// disappear while loading. folderId is kept for retry and isCurrentWeb.
		loading = true;
		folderId = pid;
		folders.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// Example: pid 7 requests "site/list/7" with code 129, and this fragment receives the
		// callbacks.
		RequestManager.getInstance().requestWebListData(this, 129, "site/list/" + folderId);

	}

	/**
	 * True only when the argument equals the id of the latest request.
	 */
	public boolean isCurrentWeb(int folderId) {
		return folderId == this.folderId;
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		try {
			Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " " + this.getClass().getName());
			if (result != null) {
				JSONObject data = JSON.parseObject(result.toString());
				JSONObject header = data.getJSONObject("header");
				// When result is false, folders stays empty from getFolders and showWebsites shows
				// the empty text.
				if (header.getBooleanValue("result")) {
					// 请求服务器成功
					JSONObject body = data.getJSONObject("body");
					JSONArray websites = body.getJSONArray("websites");
					// Parsed folders are appended, so correct tabs depend on getFolders having
					// cleared the list first.
					folders.addAll(JSON.parseArray(websites.toString(), Folder.class));
				}
				showWebsites();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 显示错误提示
			ErrorHandler.getInstance().handleErrorMessage(e);
		}

	}

	private void showWebsites() throws Exception {
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		if (folders.size() == 0) {
			indicator.setVisibility(View.GONE);
			textEmptyView.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.VISIBLE);
			textEmptyView.setVisibility(View.GONE);
		}
		// 通知更新
		adapter.getFragments().clear();
		adapter.notifyDataSetChanged();
		pager.setCurrentItem(0);
		indicator.notifyDataSetChanged();
		// A deferred theme is applied only after the tabs are rebuilt, so the new tab views get
		// the new style.
		if (themeChanged) {
			changeTheme();
		}
	}

	private void showNetworkError() {
		loadingView.setVisibility(View.GONE);
		textEmptyView.setVisibility(View.GONE);
		Toast.makeText(activity, R.string.network_exception, Toast.LENGTH_SHORT).show();
		// 没有数据时显示空view
		if (folders.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(HttpRequestTask task, Exception e) {
		e.printStackTrace();
		showNetworkError();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_empty_view:
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			// Retry reuses the last requested folder id.
			getFolders(folderId);
			break;

		default:
			break;
		}
	}

	@Override
	public Context getContext() {
		// Returns the host captured in onAttach, which is null before attach.
		return activity;
	}

	public void onNotifyCheckChange() {
		// Does nothing before initViews has created the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 主题切换回调<br>
	 * 标记主题已改变，网站列表加载完成后更新主题
	 */
	public void onThemeStateChange() {
		themeChanged = true;

	}

	/**
	 * 切换主题
	 */
	public void changeTheme() {
		themeChanged = false;
		// A padding of 20dp is converted to pixels for each tab's left and right sides.
		int padding = AppUtils.convertdipTopx(DortadexApp.getApp(), 20);
		if (DortadexApp.isRedTheme) {
			indicator.setBackgroundColor(getResources().getColor(R.color.secbar_bg_color_red));
			// Expects the indicator's first child to be a LinearLayout whose children are all
			// TextView tabs.
			LinearLayout tab = (LinearLayout) indicator.getChildAt(0);
			int count = tab.getChildCount();
			for (int i = 0; i < count; i++) {
				TextView tabView = (TextView) tab.getChildAt(i);
				tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator));
				tabView.setTextColor(getResources().getColor(R.drawable.selector_tabtext));
				tabView.setPadding(padding, 0, padding, 0);
			}
		} else {
			indicator.setBackgroundColor(getResources().getColor(R.color.secbar_bg_color_blue));
			LinearLayout tab = (LinearLayout) indicator.getChildAt(0);
			int count = tab.getChildCount();
			for (int i = 0; i < count; i++) {
				TextView tabView = (TextView) tab.getChildAt(i);
				tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator_blue));
				tabView.setTextColor(getResources().getColor(R.drawable.selector_tabtext_blue));
				tabView.setPadding(padding, 0, padding, 0);
			}
		}
		// Each cached article list is also told to restyle for the new theme.
		for (ArticleListFragment fragment : adapter.getFragments().values()) {
			fragment.getListArticalView().onThemeChanged();
		}
	}
}
