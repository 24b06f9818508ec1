package dortadex.tyfu.android.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ImagePagerAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.DisplayUtil;
import dortadex.tyfu.android.viewext.CustomViewPager;
import dortadex.tyfu.android.viewext.RecommendListView;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐文章列表
 */
public class ArticleRecommendActivity extends CommonActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private List<View> fragments;
	private CustomViewPager viewPager;

	private ImagePagerAdapter pagerAdapter;

	private TextView weekText, yearMonthText, dayText;
	private View backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dortadex_recommend_article_list);
		findAllViewById();
	}

	@SuppressLint("NewApi")
	public void findAllViewById() {
		LinearLayout ll_top = (LinearLayout) findViewById(R.id.ll_status);
		if (!DortadexApp.isTranslucentStatus)
			ll_top.setVisibility(View.GONE);
		viewPager = (CustomViewPager) this.findViewById(R.id.viewpager);
		backButton = this.findViewById(R.id.back);
		weekText = (TextView) this.findViewById(R.id.time_week);
		yearMonthText = (TextView) this.findViewById(R.id.time_year_month);
		dayText = (TextView) this.findViewById(R.id.time_day);

		initFragments();
		pagerAdapter = new ImagePagerAdapter(this, fragments);
		viewPager.setAdapter(pagerAdapter);
		// 初始化推荐列表
		((RecommendListView) fragments
				.get(0)).initAdapter(0,
						0);
		((RecommendListView) fragments
				.get(0)).getOnlineData(
				198, true);

		String date = AppUtils.getSysTime();
		weekText.setText(DisplayUtil.getSimpleWeek(ArticleRecommendActivity.this, date));
		yearMonthText.setText(date.substring(0,7));
		dayText.setText(date.substring(8,10).replaceAll("^0", ""));

		backButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			AppUtils.startAnimationLeftToRight(this); // 关闭动画
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:

			if (fragments != null) {
				((RecommendListView) fragments.get(position))
						.getOnlineData(198, true);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			AppUtils.startAnimationLeftToRight(this); // 关闭动画
			returnValue = true;
		} else {
			returnValue = super.onKeyUp(keyCode, event);
		}
		return returnValue;
	}

	public void initFragments() {
		fragments = new ArrayList<View>();
		RecommendListView recommendListView = new RecommendListView(this);
		fragments.add(recommendListView);
	}

}
