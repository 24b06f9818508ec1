/*
 * Fragment showing collected search results in a pager, with a website tab and, when a subject
 * name is given, a subject tab. onCreate reads webname and subname from the arguments.
 * onCreateView looks up the views, and notifyCFDataChanged builds one WebsiteSearchView per tab,
 * wires the adapter and the page listener, and loads page 0. Tab clicks mark a tab selected and
 * move the pager, and page changes fetch data for the new page. The menu area finishes the host
 * activity.
 */
package dortadex.tyfu.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ImagePagerAdapter;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.CustomViewPager;
import dortadex.tyfu.android.viewext.WebsiteSearchView;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CollectTabFragment extends Fragment implements OnPageChangeListener, OnClickListener {

	private List<View> pages;

	private Activity activity;

	private String webName, subName;
	
	private LinearLayout secondBar;

	private CustomViewPager viewPager;

	private RelativeLayout titleBar, websiteTab, subjectTab;
	private TextView websiteText,subjectText;
	@Override
	public void onAttach(Activity activity) {
		// Kept for building WebsiteSearchView pages and for finishing the host; it is set before
		// onCreateView, which needs it.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be present. A missing subname gives null, and "".equals(null) is
		// false, so two pages are still created.
		webName = getArguments().getString("webname");
		subName = getArguments().getString("subname");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.ade_serach_subject_layout, null);
		LinearLayout statusBar=(LinearLayout) root.findViewById(R.id.ll_status);
		if(!DortadexApp.showStatusBar){
			statusBar.setVisibility(View.GONE);
		}
		websiteText=(TextView) root.findViewById(R.id.text_website);
		subjectText=(TextView) root.findViewById(R.id.text_subject);
		LinearLayout ll_menu = (LinearLayout) root.findViewById(R.id.ll_menu);
		websiteTab = (RelativeLayout) root.findViewById(R.id.rl_website);
		subjectTab = (RelativeLayout) root.findViewById(R.id.rl_subject);

		titleBar = (RelativeLayout) root.findViewById(R.id.rl_title);
		secondBar = (LinearLayout) root.findViewById(R.id.ll_secondbar);
		viewPager = (CustomViewPager) root.findViewById(R.id.collect_viewpager);
		// Runs only after every view is looked up, because it touches the tabs, their texts, the
		// second bar and the pager.
		notifyCFDataChanged();
		ll_menu.setOnClickListener(this);
		websiteTab.setOnClickListener(this);
		subjectTab.setOnClickListener(this);
		return root;
	}

	public void notifyCFDataChanged() {
		// The default theme keeps the layout's own styling. Any other theme swaps both tab
		// backgrounds and text colours to the blue resources.
		if(!DortadexApp.isDefaultTheme){
			websiteTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator_blue));
			subjectTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator_blue));
			websiteText.setTextColor(getResources().getColorStateList(R.color.secbar_text_color_selecter_blue));
			subjectText.setTextColor(getResources().getColorStateList(R.color.secbar_text_color_selecter_blue));
		} 
		// The website tab starts selected, matching pager page 0.
		setBgTtBg(true, false);
		pages = new ArrayList<View>();
		// An empty subName gives a single page and hides the second bar. Otherwise two pages
		// exist, with index 0 for website and 1 for subject.
		if ("".equals(subName)) {
			pages.add(new WebsiteSearchView(activity));
			secondBar.setVisibility(View.GONE);
		} else {
			pages.add(new WebsiteSearchView(activity));
			pages.add(new WebsiteSearchView(activity));
		}
		ImagePagerAdapter adapter = new ImagePagerAdapter(this, pages);
		viewPager.setAdapter(adapter);
		// The first page is loaded explicitly on the next line instead of waiting for a page
		// change.
		viewPager.setOnPageChangeListener(this);
		((WebsiteSearchView) pages.get(0)).getCollectData("website", this.webName, this.subName);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Tab clicks set the selected state, then move the pager. When the page actually changes,
		// onPageSelected loads its data.
		switch (v.getId()) {
		case R.id.rl_website:
			setBgTtBg(true, false);
			viewPager.setCurrentItem(0);
			break;
		case R.id.rl_subject:
			setBgTtBg(false, true);
			viewPager.setCurrentItem(1);
			break;
		case R.id.ll_menu:
			// The activity is finished first, then the left-to-right transition is applied to it.
			activity.finish();
			AppUtils.startAnimationLeftToRight(activity);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets each tab's selected state on its own. Every caller here passes exactly one true.
	 */
	public void setBgTtBg(boolean isWebsite, boolean isSubject) {
		websiteTab.setSelected(isWebsite);
		subjectTab.setSelected(isSubject);
	}

	@Override
	public void onPageSelected(int arg0) {
		// The page index picks the query type: 0 loads "website" and any other index loads
		// "subject", each time with the same webName and subName.
		if (pages != null)
			((WebsiteSearchView) pages.get(arg0)).getCollectData(arg0 == 0 ? "website" : "subject", this.webName, this.subName);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

}
