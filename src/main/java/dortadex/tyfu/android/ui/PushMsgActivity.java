/*
 * Shows two MessageContentView pages in a swipeable pager kept in step with a radio group: page 0
 * matches rb_article and loads "news", page 1 matches rb_weibo and loads "weibo". On every resume,
 * getUnReadMessageNumner asks ArticleDao for counts and shows the dot only on the tab that is not
 * selected. Leaving through the menu or the back key returns result code 66 with msgNoticeKey set.
 * When the activity was launched with isNotifition equal to 13, destroying it starts BaseActivity.
 */
package dortadex.tyfu.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ImagePagerAdapter;
import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.ui.fragment.IntentExtraKeys;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomViewPager;
import dortadex.tyfu.android.viewext.MessageContentView;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class name:PushMsgActivity
 * 通知(推送消息)
 */
public class PushMsgActivity extends CommonActivity implements ViewPager.OnPageChangeListener,
								        View.OnClickListener,HttpRequestListener {

	/**
	 * Order matters: index 0 is the news page and index 1 the weibo page, matching the cases in
	 * onPageSelected.
	 */
	private List<View> pages;
	private RadioGroup radioGroup;
	/**
	 * Read from the isNotifition extra with a default of 0; only the value 13 changes anything, in
	 * onDestroy.
	 */
	private int notifyType;
	private ImagePagerAdapter pagerAdapter;
	CustomViewPager viewPager;
	View weiboNotice,articleNotice;//分别表示微博、文章的通知view
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notifyType = getIntent().getIntExtra("isNotifition", 0);
		initView();

	}

	public void initView() {
		setContentView(R.layout.activity_push_msg);
		LinearLayout statusLl = (LinearLayout)findViewById(R.id.ll_status);
		if(!DortadexApp.showStatusBar){
			statusLl.setVisibility(View.GONE);
		}
		initFragments();
		LinearLayout menuLl = (LinearLayout) findViewById(R.id.ll_menu);
		menuLl.setOnClickListener(this);
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new ImagePagerAdapter(this,pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setPagingEnabled(true);
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		// Tab taps are handled by PushTabCheckListener, which receives this activity.
		radioGroup.setOnCheckedChangeListener(new PushTabCheckListener(this));
		weiboNotice = findViewById(R.id.iv_notice_weibo);
		articleNotice = findViewById(R.id.iv_notice_article);
      ((MessageContentView)pages.get(0)).getMessageData("news");
	}
	public void initFragments(){
		pages = new ArrayList<View>();
	    // The view held in weibo is added second, so it becomes page 1, and the one held in notice
	    // becomes page 0.
	    MessageContentView weibo = new MessageContentView(this);
	    MessageContentView notice= new MessageContentView(this);
		pages.add(notice);
		pages.add(weibo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the dots on every resume, relying on initView having already set radioGroup
		// and both dot views.
		getUnReadMessageNumner();
	}
	
	public void getUnReadMessageNumner(){
		// The selected tab's own dot is always hidden. With rb_weibo selected, articleNotice
		// follows the count for type 1. Otherwise, including when no tab is checked, weiboNotice
		// follows the count for type 5.
		if(radioGroup.getCheckedRadioButtonId() == R.id.rb_weibo){
			weiboNotice.setVisibility(View.GONE);
			if(ArticleDao.getInstance(this).getMsgTypeNoticeCount(1) > 0){
				articleNotice.setVisibility(View.VISIBLE);
			}else{
				articleNotice.setVisibility(View.GONE);
			}
		}else{
			articleNotice.setVisibility(View.GONE);
			if(ArticleDao.getInstance(this).getMsgTypeNoticeCount(5) > 0){
				weiboNotice.setVisibility(View.VISIBLE);
			}else{
				weiboNotice.setVisibility(View.GONE);
			}
		}
	}
	

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		Logger.e("DortadexApp", "onPageSelected:"+position);
		switch (position) {
		case 0:
			// Checks the button only when it is not already checked, so a page change does not set
			// the same tab again.
			if (this.radioGroup.getCheckedRadioButtonId() != R.id.rb_article) {
				this.radioGroup.check(R.id.rb_article);
			}
			// Each selection fetches that page's messages again, so switching back and forth
			// reloads each time.
			if(pages != null){
				((MessageContentView)pages.get(position)).getMessageData("news");
			}
			break;
		case 1:
			if (this.radioGroup.getCheckedRadioButtonId() != R.id.rb_weibo) {
				this.radioGroup.check(R.id.rb_weibo);
			}
			if(pages != null){
				((MessageContentView)pages.get(position)).getMessageData("weibo");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		  // Only logs the response; nothing is parsed or shown.
		  Logger.e("DortadexApp", "——onCompleted = " + result.toString() +" "+this.getClass().getName());
	}

	@Override
	public void onError(HttpRequestTask task, Exception exception) {
		
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_menu:
			back();
			break;
		}
	}

	private void back(){
		Intent intent = getIntent();
		// Reuses the launching intent as the result data, adding msgNoticeKey as true, and returns
		// code 66 for the caller to check.
		intent.putExtra(IntentExtraKeys.msgNoticeKey, true);
		setResult(66, intent);
		this.finish();
		AppUtils.startAnimationLeftToRight(this);
	}
	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			back();
			// Returns true so the key is consumed after back() and is not passed on to super.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	
	@Override
	protected void onDestroy() {
		// Only a launch with isNotifition 13 starts BaseActivity, and it is started before
		// super.onDestroy.
		if(13 == notifyType){
			Intent intent = new Intent(this, BaseActivity.class);
			startActivity(intent);
		}
		super.onDestroy();
	}
	
	
}
