/*
 * Builds one or two list pages, article or weibo, inside a NoScrollViewPager, chosen from the
 * arguments source, folder and isEvent. The arguments are read in onCreate and the pages are built
 * in bindViews during onCreateView. The ListPagerAdapter's carousel starts and stops with onStart,
 * onPause and the visibility hint. For event folders, onResume selects the page from the host's
 * isShowWeiboList. The public data methods forward to the adapter with the current page index.
 */
package dortadex.tyfu.android.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dortadex.tyfu.android.adapter.ListPagerAdapter;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.ui.HomeModularActivity;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.ListArticalView;
import dortadex.tyfu.android.viewext.ListBaseView;
import dortadex.tyfu.android.viewext.ListWeiboView;
import dortadex.tyfu.android.viewext.NoScrollViewPager;
import dortadex.zhyq.android.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PageContentFragment extends Fragment {

	private int source;
	private Folder folder;

	private List<ListBaseView> views;
	private int position;
	private int menuId;
	private int eventType;
	private boolean weiboShown;

	private NoScrollViewPager viewPager;
	private ListPagerAdapter listAdapter;

	/**
	 * Valid only after onCreateView has filled views; returns the page at the pager's current
	 * index.
	 */
	public ListBaseView getListArticalView() {
		return this.views.get(viewPager.getCurrentItem());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; without arguments, source, position, menuId and eventType
		// stay 0 and folder stays null.
		Bundle args = getArguments();
		if (args != null) {
			source = args.getInt("tsource");
			folder = (Folder) args.getParcelable("folder");
			position = args.getInt("position");
			menuId = args.getInt("menuid");
			eventType = args.getInt("isEvent");
			Logger.e("PageContentFragment", String.valueOf(position));
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		System.out.println("PageContentFragment   onCreateView()");
		View view = inflater.inflate(R.layout.page_content_fragment, null);
		bindViews(view);
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restarts the carousel when the fragment starts; onPause stops it again.
		if (listAdapter != null)
			listAdapter.carousel(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (listAdapter != null)
			listAdapter.carousel(false);
	}

	private void bindViews(View view) {
		viewPager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
		viewPager.setScanScroll(true);
		viewPager.setScrollContainer(false);
		views = new ArrayList<ListBaseView>();
		// Source 2 gives a single weibo page typed by the folder, with keyword search hidden.
		if (source == 2) {
			ListWeiboView weiboView = new ListWeiboView(getActivity());
			weiboView.setType(folder.getType());
			weiboView.setKeywordSearchEditVisibility(View.GONE);
			views.add(weiboView);
		} else {
			// Event folders get the article page at index 0 and the weibo page at index 1, the
			// indices setCurrentView switches between.
			if (eventType == 1) {
				ListBaseView articalView = new ListArticalView(getActivity());
				((ListArticalView) articalView).setFolder(folder);
				((ListArticalView) articalView)
						.setKeywordSearchEditVisibility(View.VISIBLE);
				ListBaseView weiboView = new ListWeiboView(getActivity());
				((ListWeiboView) weiboView)
						.setKeywordSearchEditVisibility(View.GONE);
				views.add(articalView);
				views.add(weiboView);
			} else {
				ListBaseView baseView = null;
				// The "WEIBO" folder type gives a weibo page; any other type gives an article
				// page, with search shown only under the two listed package names.
				if ("WEIBO".equals(folder.getType())) {
					baseView = new ListWeiboView(getActivity());
					((ListWeiboView) baseView).setType(folder.getType());

				} else {
					baseView = new ListArticalView(getActivity());
					((ListArticalView) baseView).setFolder(folder);
					String packageName = getActivity().getPackageName();
					if (("dortadex.zhyq.android".equals(packageName) || "dortadex.zqyq.android".equals(packageName)) && source != 2) {
						baseView.setKeywordSearchEditVisibility(View.VISIBLE);
					}
				}
				views.add(baseView);
			}
		}
		// The adapter receives the pages together with position, folder, source and menuId.
		listAdapter = new ListPagerAdapter(views, position, folder, source,
				menuId);
		viewPager.setAdapter(listAdapter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Frees image memory and the adapter's header views when the view is torn down;
		// listAdapter exists here because bindViews ran.
		ImageLoader.getInstance().clearMemoryCache();
		listAdapter.destoryHeaderView();
		System.gc();
		System.out.println("PageContentFragment   onDestroyView()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("PageContentFragment   onDestroy()");
	}

	public void getFilterArtOnlineData() {
		listAdapter.getFilterArtOnlineData(viewPager.getCurrentItem());
	}

	public void getListArticleOnlineData() {
		listAdapter.getListArticleOnlineData(viewPager.getCurrentItem());
	}

	/**
	 * Switches without animation; index 1 exists only for event folders, which have two pages.
	 */
	public void setCurrentView(boolean isWeibo) {
		if (isWeibo) {
			viewPager.setCurrentItem(1, false);
		} else {
			viewPager.setCurrentItem(0, false);
		}
		weiboShown = isWeibo;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only event folders have a weibo page, so only they follow the host's choice on resume.
		if (eventType == 1) {
			setCurrentView(((HomeModularActivity) getActivity())
					.isShowWeiboList());
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (listAdapter != null) {
			if (isVisibleToUser)
				listAdapter.carousel(true);
			else
				listAdapter.carousel(false);
		}
	}
}
