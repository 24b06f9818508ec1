/*
 * Shows the user's saved items in a two-page pager, with page 0 for articles and page 1 for weibo,
 * under tab buttons and a header that carries per-category counts. The counts come first from
 * ConfigStore so the header fills at once. A favsize request then arrives in onCompleted, which
 * redraws the counts and writes the server values back to ConfigStore; onDelFavariteSuccess lowers
 * the stored counts locally. Tab clicks and swipes both move the pager, and onPageSelected asks
 * the matching CollectView to load its data.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ImagePagerAdapter;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CollectView;
import dortadex.tyfu.android.viewext.CustomViewPager;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, page-change and HTTP listener, so every callback lands in this instance
 * and uses the activity captured in onAttach.
 */
@SuppressLint("ValidFragment")
public class FavoriteFragment extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener,HttpRequestListener{

	/**
	 * Kept only for callers through isShow and setShow; nothing in this class reads it.
	 */
	private boolean show;
	/**
	 * Set in onAttach, before onCreateView runs; serves as the context for pages, string lookups
	 * and the request layer through getContext.
	 */
	private Activity activity;
	private CustomViewPager viewPager;
	/**
	 * Index 0 is the article page and index 1 the weibo page; onPageSelected and the tab clicks
	 * rely on this order.
	 */
	private List<View> pageViews;
	private View rootView;
	private TextView weiboText,articleText, titleText;
	private LinearLayout emptyView,secondBar;
	private View articleTab, weiboTab;
	private ImageView cancelIcon;
	private RelativeLayout titleBar;
	
	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity=activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.collectorread, null);
		LinearLayout ll_status = (LinearLayout) rootView.findViewById(R.id.ll_status);
		if(!DortadexApp.showStatusBar) {
			ll_status.setVisibility(View.GONE);
		}
		articleText = (TextView) rootView.findViewById(R.id.artical);
		emptyView = (LinearLayout) rootView.findViewById(R.id.ll_text_empty_view);
		weiboText = (TextView) rootView.findViewById(R.id.weibo);
		LinearLayout llcancel = (LinearLayout) rootView.findViewById(R.id.cancel_ll);
		articleTab = rootView.findViewById(R.id.ll_xinwen);
		weiboTab = rootView.findViewById(R.id.ll_weibo);
		titleBar = (RelativeLayout) rootView.findViewById(R.id.rl_title);
		cancelIcon = (ImageView) rootView.findViewById(R.id.cancel);
		titleText = (TextView) rootView.findViewById(R.id.title_center);
		secondBar = (LinearLayout) rootView.findViewById(R.id.ll_secondbar);
		
		viewPager = (CustomViewPager) rootView.findViewById(R.id.viewpager);
		// Must run after all the view fields above are bound, because it reads articleText,
		// weiboText, rootView and viewPager.
		notifyCFDataChanged();

		llcancel.setOnClickListener(this);
		articleTab.setOnClickListener(this);
		weiboTab.setOnClickListener(this);
		
		// Runs on every view creation; the reply is handled in onCompleted.
		loadFavCount();
				
		return rootView;
	}
	
	private void loadFavCount() {
		// With no stored account id the path becomes "user/-1/favsize".
		String id = ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1");
		RequestManager.getInstance().requestWebListData(this, 114, "user/" + id + "/favsize");
	}

	/**
	 * Each call builds new pages and a new adapter, replacing the old ones, then shows the cached
	 * counts and loads page 0.
	 */
	public void notifyCFDataChanged(){
		if(!DortadexApp.useDefaultTheme){
			articleText.setTextColor(getResources().getColorStateList(R.color.secbar_text_color_selecter_blue));
			weiboText.setTextColor(getResources().getColorStateList(R.color.secbar_text_color_selecter_blue));
			((ImageView)rootView.findViewById(R.id.article_iv)).setImageDrawable(getResources().getDrawable(R.drawable.articlelist_selector_blue));
			((ImageView)rootView.findViewById(R.id.weibo_iv)).setImageDrawable(getResources().getDrawable(R.drawable.weibo_selector_blue));

		}

		// Selects the article tab to match the pager, which starts on page 0.
		setBgTtBg(true, false);
		
		pageViews = new ArrayList<View>();
		pageViews.add(new CollectView(activity));
		pageViews.add(new CollectView(activity));
		
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(this, pageViews);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(this);
		// The cached counts fill the header before the network reply. Page 0 is loaded directly
		// below because this method itself does not go through onPageSelected.
		updateNumberView(ConfigStore.getInstance().getIntKey("dortadex_conf_collect_number", 0),
				ConfigStore.getInstance().getIntKey("dortadex_conf_collect_weibo_number", 0));
		((CollectView)pageViews.get(0)).getCollectData("article");
	}
	
	/**
	 * Without the has-weibo flag only the title shows the article count and the tab bar is hidden.
	 * With it, each tab shows its own count, e.g. 3 and 0 give article "(3)" and weibo "(0)".
	 */
	public void updateNumberView(int artcopunt,int weibocount) {
		if(!ConfigStore.getInstance().getBooleanKey("dortadex_conf_has_weibo", false)) {
			titleText.setText(activity.getResources().getString(R.string.my_collect)+"("+artcopunt+")");
			secondBar.setVisibility(View.GONE);
		}else {
			articleText.setText(activity.getResources().getString(R.string.article)+"("+artcopunt+")");
			weiboText.setText(activity.getResources().getString(R.string.micro_blog)+"("+weibocount+")");
		}
		
		// Only hides the empty view; nothing here shows it again, so a later count of 0 leaves it
		// hidden.
		if(artcopunt > 0) {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws from the cache so that counts changed while paused, e.g. by deletions, appear.
		updateNumberView(ConfigStore.getInstance().getIntKey("dortadex_conf_collect_number", 0),
				ConfigStore.getInstance().getIntKey("dortadex_conf_collect_weibo_number", 0));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			activity.finish();
			AppUtils.startAnimationLeftToRight(activity);
			break;
		case R.id.ll_xinwen:
			// When the page changes, setCurrentItem leads to onPageSelected, which loads that
			// page's data.
			setBgTtBg(true, false);
			viewPager.setCurrentItem(0);
			break;
		case R.id.ll_weibo:
			setBgTtBg(false, true);
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The selected state drives the tab selectors; callers pass exactly one true.
	 */
	public void setBgTtBg(boolean isarticle, boolean isWeibo){
		articleTab.setSelected(isarticle);
		weiboTab.setSelected(isWeibo);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {};

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {};

	@Override
	public void onPageSelected(int arg0) {
		// Index 0 loads "article" and any other index loads "weibo".
		if(pageViews != null)
			((CollectView)pageViews.get(arg0)).getCollectData((arg0 == 0) ? "article" : "weibo");
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		
		Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " " + this.getClass().getName());
		
		// Expects header.result as a boolean and body.fav.art_size and weibo_size; a false result
		// leaves the counts and the cache unchanged.
		JSONObject jsonObject = JSON.parseObject(result.toString());
		boolean succeed = jsonObject.getJSONObject("header").getBooleanValue("result");
		if (succeed) {
			JSONObject body = jsonObject.getJSONObject("body");
			JSONObject fav = body.getJSONObject("fav");
			int articleNumber = fav.getIntValue("art_size");
			int weiboNumber = fav.getIntValue("weibo_size");
			updateNumberView(articleNumber, weiboNumber);
			// Caching the server counts lets onResume and notifyCFDataChanged show them without a
			// new request.
			ConfigStore.getInstance().setIntKey("dortadex_conf_collect_number", articleNumber);
			ConfigStore.getInstance().setIntKey("dortadex_conf_collect_weibo_number", weiboNumber);
		}
	}

	/**
	 * Failures are ignored, so the header keeps the cached counts.
	 */
	@Override
	public void onError(HttpRequestTask task, Exception error) {

	}

	/**
	 * Gives the request layer the attached activity as its context.
	 */
	@Override
	public Context getContext() {
		return activity;
	}

	/**
	 * Type 1 lowers the article count and type 5 the weibo count, clamped at zero, so a stored 0
	 * stays 0 rather than -1; other types only redraw.
	 */
	public void onDelFavariteSuccess(int type) {
		int artcopunt = ConfigStore.getInstance().getIntKey("dortadex_conf_collect_number", 0);
		int weibocount = ConfigStore.getInstance().getIntKey("dortadex_conf_collect_weibo_number", 0);
		if(1 == type) {
			int temp = artcopunt-1;
			artcopunt = (temp >= 0) ? temp : 0; 
			ConfigStore.getInstance().setIntKey("dortadex_conf_collect_number", artcopunt);
		}else 
			if(5 == type){
				int temp = weibocount-1;
				weibocount = (temp >= 0) ? temp : 0; 
				ConfigStore.getInstance().setIntKey("dortadex_conf_collect_weibo_number", weibocount);
			}
		updateNumberView(artcopunt, weibocount);
	}
	
}
