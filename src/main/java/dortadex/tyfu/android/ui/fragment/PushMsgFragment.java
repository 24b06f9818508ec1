/*
 * Fragment for the pushed-message screen: a pager of MessageContentView pages under a title that
 * shows a message count. onAttach keeps the host, which must be an ApplicationMsgActivity.
 * findAllViewById builds the page, attaches the adapter, loads "news" and shows the count cached
 * in ConfigStore. Each onResume sends request 113 for the account's message statistics.
 * onCompleted writes the returned count into the title and back into ConfigStore, so the next view
 * starts from the latest known value.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ImagePagerAdapter;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.ApplicationMsgActivity;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomViewPager;
import dortadex.tyfu.android.viewext.MessageContentView;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PushMsgFragment extends Fragment implements OnPageChangeListener, OnClickListener, HttpRequestListener {
	private CustomViewPager viewPager;
	private ImagePagerAdapter pagerAdapter;
	private List<View> pages;// 视图列表

	private ImageView cancelButton;
	private TextView titleText;
	private Boolean flag;
	private int count; 

	private ApplicationMsgActivity activity;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		this.activity = (ApplicationMsgActivity) activity;
		// Kept for creating pages and for reading resources when a response arrives.
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.information, null);
		findAllViewById(root);
		return root;
	}

	public void findAllViewById(View root) {
		LinearLayout statusLayout = (LinearLayout) root.findViewById(R.id.ll_status);
		if (!DortadexApp.showStatusBar) {
			statusLayout.setVisibility(View.GONE);
		}
		viewPager = (CustomViewPager) root.findViewById(R.id.viewpager);
		LinearLayout cancelLayout = (LinearLayout) root.findViewById(R.id.cancel_ll);
		cancelButton = (ImageView) root.findViewById(R.id.cancel);
		titleText = (TextView) root.findViewById(R.id.title_center);

		// The pages must exist before the adapter is built from them. The first page is then
		// loaded directly with "news".
		initFragments();
		pagerAdapter = new ImagePagerAdapter(this, pages);
		viewPager.setAdapter(pagerAdapter);
		((MessageContentView) pages.get(0)).getMessageData("news");
		viewPager.setOnPageChangeListener(this);
		cancelLayout.setOnClickListener(this);

		// Shows the cached count at once, defaulting to 0 before any response has been stored.
		// onResume refreshes it from the server.
		int msgNumner = ConfigStore.getInstance().getIntKey("dortadex_conf_message_number", 0);
		getMsgNumnerData(msgNumner);

	}

	public void getMsgNumnerData(int number) {
		// The title is the message_push string followed by the count in parentheses; for example,
		// a count of 3 appends "(3)".
		titleText.setText(getResources().getString(R.string.message_push) + "(" + number + ")");
	}

	public void getMessageNumner() {
		// Falls back to account id "-1" when none is stored, which gives the path
		// user/-1/statmsg/1,5,8.
		String userId = ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1");
		// 113 is the task id sent with this request. The reply comes back through onCompleted.
		RequestManager.getInstance().requestWebListData(this, 113, "user/" + userId + "/statmsg/1,5,8");

	}

	@Override
	public void onResume() {
		super.onResume();
		getMessageNumner();

	}

	@Override
	public void onPageSelected(int arg0) {
		// Index 0 loads "news", 1 loads "weibo" and 2 loads "zaobao". Any other index loads
		// nothing.
		switch (arg0) {
		case 0:
			if (pages != null)
				((MessageContentView) pages.get(arg0)).getMessageData("news");
			break;
		case 1:
			if (pages != null)
				((MessageContentView) pages.get(arg0)).getMessageData("weibo");
			break;
		case 2:
			if (pages != null)
				((MessageContentView) pages.get(arg0)).getMessageData("zaobao");
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void initFragments() {
		// Only one MessageContentView is created here, so the pager starts with a single page.
		pages = new ArrayList<View>();
		MessageContentView messageContent = new MessageContentView(context);
		pages.add(messageContent);

	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {

		Logger.error("DortadexApp", "——onCompleted = " + result.toString() + " " + this.getClass().getName());
		// Expects a JSON object whose header.result flag gates reading body.count. When result is
		// false or absent, the title and the cache stay unchanged.
		JSONObject obj = JSON.parseObject(result.toString());
		JSONObject header = obj.getJSONObject("header");
		if (header.getBooleanValue("result")) {
			JSONObject body = obj.getJSONObject("body");
			int number = body.getIntValue("count");
			// Uses the saved context for resources, then stores the number so findAllViewById can
			// show it next time.
			titleText.setText(context.getResources().getString(R.string.message_push) + "(" + number + ")");
			ConfigStore.getInstance().setIntKey("dortadex_conf_message_number", number);
		}

	}

	/**
	 * On failure, the title keeps showing the cached count.
	 */
	@Override
	public void onError(HttpRequestTask task, Exception e) {

	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void onClick(View v) {

	}

}
