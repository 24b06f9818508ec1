/*
 * Shows report messages in a pager that holds a single MessageContentView, asking that view to
 * load its "report" data when the screen is built and again whenever a page is selected. A message
 * statistic is requested from the server on every resume, and the reply comes back to onCompleted
 * of this activity. Leaving by the cancel area or the back key returns the launching intent with a
 * notice flag under result code 71. When the start extra "isNotifition" equals 13, destroying the
 * activity also starts BaseActivity.
 */
package dortadex.tyfu.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ImagePagerAdapter;
import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.fragment.IntentExtraKeys;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomViewPager;
import dortadex.tyfu.android.viewext.MessageContentView;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReportMsgListActivity extends CommonActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,HttpRequestListener {
	
	
	/**
	 * Read from the "isNotifition" extra, defaulting to 0; onDestroy starts BaseActivity only when
	 * it equals 13.
	 */
	private int notificationFlag;
	private ImagePagerAdapter adapter;
	private CustomViewPager viewPager;

	/**
	 * Pages for the pager; initFragments fills it with one MessageContentView, so index 0 is the
	 * only position it holds.
	 */
	private List<View> fragments;
	
	private ImageView cancelIcon;
	private TextView titleCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		notificationFlag = getIntent().getIntExtra("isNotifition",
				0);
		setContentView(R.layout.reportmessage);
		// Runs after setContentView because initView looks its views up in the inflated layout.
		initView();
		
	}

	public void initView() {
		LinearLayout ll_status = (LinearLayout) this.findViewById(R.id.ll_status);
		if (!DortadexApp.showStatusBar) {
			ll_status.setVisibility(View.GONE);
		}	
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		LinearLayout cancel_ll = (LinearLayout)findViewById(R.id.cancel_ll) ;
		cancelIcon = (ImageView)findViewById(R.id.cancel);
		titleCenter  = (TextView)findViewById(R.id.title_center);
		// The list must exist before the adapter is built from it and before index 0 is cast to
		// MessageContentView below.
		this.initFragments();
		adapter = new ImagePagerAdapter(this, fragments);
		viewPager.setAdapter(adapter);
		((MessageContentView) fragments.get(0)).getMessageData("report");
		titleCenter.setText(this.getResources().getString(R.string.report_push));
		viewPager.setOnPageChangeListener(this);
		cancel_ll.setOnClickListener(this);
	}

	/**
	 * Sends task 113 to the path user/<account id>/statmsg/7, using "-1" as the account id when
	 * none is stored; this activity is passed as the listener, so the reply reaches its
	 * onCompleted or onError.
	 */
	public void getMessageNumner() {
		String accountId = ConfigStore.getInstance().getStringKey(
				"dortadex_account_id", "-1");
		RequestManager.getInstance()
		.requestWebListData(
				this,
				113,
				"user/" + accountId + "/statmsg/"+7);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the statistic is requested again each time the screen returns
		// to the foreground, not only after creation.
		getMessageNumner();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			// Reuses the launching intent as the result, so the caller gets back its own extras
			// plus the notice flag set to true.
			Intent cIntent=getIntent();
			cIntent.putExtra(IntentExtraKeys.msgNoticeKey, true);
			this.setResult(71, cIntent);
			this.finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Reloads the report data of the selected page; with a single page the position is 0.
		if (null != fragments) {
			((MessageContentView) fragments.get(arg0)).getMessageData("report");
		}

	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is consumed here (true); every other key returns whatever the superclass
		// decides.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same exit as the cancel click: same flag, same result code 71.
			Intent cIntent=getIntent();
			cIntent.putExtra(IntentExtraKeys.msgNoticeKey, true);
			this.setResult(71, cIntent);
			this.finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		default:
			ret = super.onKeyUp(keyCode, event);
			break;
		}

		return ret;
	}

	public void initFragments() {
		fragments = new ArrayList<View>();
		MessageContentView baoli = new MessageContentView(this);
		fragments.add(baoli);
	}
	@Override
	public void onCompleted(HttpRequestTask ht, Object res) {
		Logger.e("DortadexApp", "——onCompleted = " + res.toString() + " " + getClass().getName());
		// Expects a JSON object with a header.result boolean; the body is read only when that flag
		// is true.
		JSONObject result = JSON.parseObject(res.toString());
		boolean ret = result.getJSONObject("header").getBooleanValue("result");
		if (ret) {
			result.getJSONObject("body");
		}
	}

	@Override
	public void onError(HttpRequestTask ht, Exception error) {
		
	}
	@Override
	public Context getContext() {
		
		return this;
	}
	
	@Override
	protected void onDestroy() {
	
		// When the start extra was 13, BaseActivity is opened as this screen is destroyed.
		if(13==notificationFlag){
			Intent intent = new Intent(this,
					BaseActivity.class);
			startActivity(intent);
		}
		
		super.onDestroy();
		
	}
}
