/*
 * Builds a paged chart header: it inflates a layout holding a pager, a notice label with an icon
 * and a row of three indicator dots, then fills the pager with one line chart and two pie charts
 * for the folder given to setFolder. Page changes reported by the pager go to changeDots, which
 * folds the position into the page range and updates the notice and the selected dot. While
 * carousel mode is on, a handler is sent a delayed message. releaseViews empties the shared page
 * list and drops the chart references.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.adapter.HeaderPagerAdapter;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

public  class HeaderView extends LinearLayout implements ViewPager.OnPageChangeListener {

	HeaderViewpager viewPager;
	/**
	 * 小圆点容器
	 */
	private LinearLayout dotsContainer;

	/**
	 * 数据源
	 */
	List<View> pages;
	/**
	 * Chart pages for the current folder; null before setFolder and after releaseViews.
	 */
	ChartLineView tendencyView;
	PieChartView emotionView;
	PieChartView sourceView;
	private HeaderPagerAdapter pagerAdapter;
	/**
	 * 小圆点
	 */
	private ImageView[] dots;

	private TextView noticeText;
	private ImageView noticeImage;
	private String[] noticeTexts = new String[]{"发展趋势","信息来源类型统计","专题正负面统计"};
	private int[] noticeIcons = new int[]{R.drawable.tendency,R.drawable.source,R.drawable.emotion};

	Context context;
	private View headerRoot;
	private int[] dotColors = new int[]{Color.rgb(0, 120, 231),Color.rgb(12, 200, 109),Color.rgb(241, 66, 9)};
	
	private boolean canCarousel;
	private Handler carouselHandler = new HeaderHandler(this);;

	Folder folder;

	public boolean isCanCarousel() {
		return canCarousel;
	}

	/**
	 * Starts the carousel only on a false-to-true change, so repeated true calls queue no extra
	 * delayed messages; after false, startCarousel posts nothing.
	 */
	public void setCanCarousel( boolean canCarousel) {
		boolean wasCarousel = this.canCarousel;
		this.canCarousel = canCarousel;
		if(!wasCarousel && canCarousel){
			startCarousel();
		}
	}

	public HeaderView(Context context) {
		this(context, null);
	}
	public HeaderView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	/**
	 * Consecutive chart type codes: tendency 1, source 2, emotion 3.
	 */
	public static final int TYPE_TENDENCY = 1;
	public static final int TYPE_SOURCE = TYPE_TENDENCY+1;
	public static final int TYPE_EMOTION = TYPE_SOURCE+1;
	
	private void initViews(){
		inflate(context, R.layout.headerlayout, this);
		headerRoot = findViewById(R.id.rl_headerlayout);
		dotsContainer = (LinearLayout) findViewById(R.id.ll_headerlayout);
		viewPager = (HeaderViewpager) findViewById(R.id.viewpager);
		
		noticeText = (TextView) findViewById(R.id.tv_notice);
		noticeImage = (ImageView) findViewById(R.id.iv_notice);

		viewPager.setOnPageChangeListener(this);

		pages = new ArrayList<View>();
		pagerAdapter = new HeaderPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);

		// Three dots, each 10 dp square with 3 dp padding; the selected state marks the current
		// page.
		dots = new ImageView[3];
		for (int i = 0; i < dots.length; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageDrawable(getResources().getDrawable(R.drawable.da_xiao));
			int dim = AppUtils.dip2px(context, 3.0F);
			dot.setPadding(dim,dim,dim,dim);
			dot.setLayoutParams(new LayoutParams(AppUtils.convertdipTopx(context, 10), AppUtils.convertdipTopx(context, 10)));
			dotsContainer.addView(dot);
			dots[i] = dot;
		}
		viewPager.setOnSingleTouchListener(new HeaderClickListener(this));

	}
	/**
	 * folder must be non-null. Each call replaces the three chart pages.
	 */
	public void setFolder(Folder folder) {
		this.folder = folder;
		int id = folder.getId();
		// This list is the adapter's backing list, so it is refilled in place and the adapter is
		// then notified.
		pages.clear();
		tendencyView = new ChartLineView(context, id+"",true);
		pages.add(tendencyView);
		emotionView = new PieChartView(context,id+"",TYPE_EMOTION,true);
		pages.add(emotionView);
		sourceView = new PieChartView(context,id+"",TYPE_SOURCE,true);
		pages.add(sourceView);
		

		pagerAdapter.notifyDataSetChanged();
		viewPager.setOffscreenPageLimit(1);
		// Example: with three pages, changeDots maps position 300 to 300 % 3 = 0, the first notice
		// text and dot.
		viewPager.setCurrentItem(300);
	}

	public void onRefresh() {
		int size = pages.size();
		// Every page must implement SwipeRefreshLayout.OnRefreshListener, otherwise the cast
		// throws ClassCastException.
		for (int i = 0; i < size; i++) {
			((SwipeRefreshLayout.OnRefreshListener)pages.get(i)).onRefresh();
		}
	}
	/**
	 * Posts message 0 to HeaderHandler after 6000 ms, and only while carousel mode is on.
	 */
	final void startCarousel() {
		if(this.canCarousel)
			carouselHandler.sendEmptyMessageDelayed(0, 6000);
	}

	public void changeDots(int index2) {

		// The page list must be non-empty, since a modulo by zero throws; for example position 301
		// with three pages gives index 1.
		int index = index2 % pages.size();
		noticeText.setText(noticeTexts[index]);
		noticeImage.setImageDrawable(context.getResources().getDrawable(noticeIcons[index]));
		for (int i = 0; i < dots.length; i++) {
			dots[i].setSelected(index == i);//设置当前选中的状态
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Only GONE changes the root's height, collapsing it to 0 so the header takes no space in
		// the list.
		if(visibility == View.GONE){
			ViewGroup.LayoutParams layoutParams = headerRoot.getLayoutParams();
			layoutParams.height = 0;
			headerRoot.setLayoutParams(layoutParams);
		}
	};

	/**
	 * Clears the chart pages and drops their views.
	 */
	public void releaseViews() {
		Logger.e("HeaderView", "onDetachedFromWindow");
		pages.clear();
		// The adapter is notified before the chart views are stripped, so the pager stops showing
		// them first.
		pagerAdapter.notifyDataSetChanged();
		if(tendencyView != null){
			tendencyView.removeAllViews();
			tendencyView.destroyDrawingCache();
		}
		if(emotionView != null){
			emotionView.removeAllViews();
			emotionView.destroyDrawingCache();
		}
		if(sourceView != null){
			sourceView.removeAllViews();
			sourceView.destroyDrawingCache();
		}
		tendencyView = null;
		emotionView = null;
		sourceView = null;
		System.gc();
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		changeDots(arg0);
	}
	
}
