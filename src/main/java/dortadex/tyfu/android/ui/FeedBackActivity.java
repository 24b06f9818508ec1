/*
 * Runs a feedback conversation screen backed by FeedBackDao and a pull-to-refresh list. Stored
 * messages load first, sorted with PubdateComparator. Pull-down refresh then fetches a page from
 * the server (task 216) and merges it into the same list. Sending posts the typed text (task 107)
 * and appends it once the server returns an id. Long press opens a copy/delete menu for one
 * message (task 218), and batch mode deletes the selected rows (task 219). Each completion and
 * error is routed by its task id, and after either delete succeeds a ContentLoadTask with id 43
 * runs on the deleted ids.
 */
package dortadex.tyfu.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.FeedBackAdapter;
import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.base.BaseListMenuActivity;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.database.FeedBackDao;
import dortadex.tyfu.android.entity.ShareMessage;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.util.PubdateComparator;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class FeedBackActivity extends BaseListMenuActivity implements OnClickListener,OnItemClickListener, OnItemLongClickListener,
		HttpRequestListener, OnRefreshListener<ListView> {

	FeedBackAdapter adapter;
	PullToRefreshListView listView;
	private LinearLayout cancelLayout;
	private EditText inputEdit;
	private String deleteIds;

	private List<ShareMessage> feedBacks;
	private ShareMessage pendingFeedBack;
	private final static int DELETE_BATCH_MAX=10;
	/**
	 * Recomputed on every refresh as a window of 11 positions starting after the messages already
	 * held.
	 */
	private int startPage=1,endPage=11;
	/**
	 * True until the first 216 reply arrives; while true, a refresh starts at page 1 and the reply
	 * replaces the list and is saved to FeedBackDao.
	 */
	private boolean isFirstLoad=true;
	/**
	 * Set by onNewIntent so the next 216 reply scrolls the list just as the first load does.
	 */
	private boolean isNewIntent=false;
	private int notifyType=0;  //通知启动类型
	
	private Dialog progressDialog;

	/**
	 * The list exists from construction, but getDataFromLocal later replaces it with the DAO
	 * result.
	 */
	public FeedBackActivity() {
		feedBacks = new ArrayList<ShareMessage>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		
		final LinearLayout titleLayout = (LinearLayout) findViewById(R.id.ll_status);
		if(!DortadexApp.f) {
			titleLayout.setVisibility(View.GONE);
		}
		// A value of 15 makes onDestroy start BaseActivity in a new task.
		notifyType=this.getIntent().getIntExtra("isNotifition", 0);
		cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);
		cancelLayout.setOnClickListener(this);
		inputEdit=(EditText) this.findViewById(R.id.input);
		// The batch-delete button, made visible only while the adapter is in multiple-choice mode.
		titleView = (TextView) findViewById(R.id.tv_delete_multiple);
		titleView.setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		//设置为只能下拉刷新
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setScrollingWhileRefreshingEnabled(true);
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载中...");
		// Called after listView is assigned, because onThemeChanged skips the drawables when
		// listView is null.
		onThemeChanged();
		

		// Builds the adapter from stored data before the first refresh, so completions always find
		// an adapter.
		getDataFromLocal();

		// 手动设置初始状态
		listView.setRefreshing(false);

		listView.getRefreshableView().setOnItemLongClickListener(this);
		listView.getRefreshableView().setOnItemClickListener(this);
		// An empty drawable stands in for the default selector, so taps leave no highlight.
		listView.getRefreshableView().setSelector(new BitmapDrawable());
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(listView!=null)
		{
			// With the list cleared, refresh computes startPage as 0+1, so page 1 is fetched even
			// after isFirstLoad has gone false.
			isNewIntent=true;
			feedBacks.clear();
			listView.setRefreshing(false);
		}
	}

	public void onThemeChanged() {
		if (listView != null) {
			Drawable loadingDrawable = null;
			Drawable progressDrawable = null;
			// Picks the red or the blue set of refresh drawables, depending on DortadexApp.e.
			if (DortadexApp.e) {
				loadingDrawable = getResources().getDrawable(R.drawable.refresh_loading_red);
				progressDrawable = getResources().getDrawable(R.drawable.progress_red);
				listView.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.refresh_red));
			} else {
				loadingDrawable = getResources().getDrawable(R.drawable.refresh_loading_blue);
				progressDrawable = getResources().getDrawable(R.drawable.progress_blue);
				listView.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.refresh_blue));
			}	
			loadingDrawable.setBounds(0, 0, 30, 30);
			progressDrawable.setBounds(0, 0, 80, 80);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Posted so it runs after the list has taken in its current adapter; it selects position
	 * count-1, the last row.
	 */
	private void scrollToTop() {
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.getRefreshableView().setSelection(adapter.getCount() - 1);
			}
		});
	}
	
	public void getDataFromLocal()
	{
		// The adapter is built over this list object, so later adds and removes on feedBacks show
		// after notifyDataSetChanged.
		feedBacks = FeedBackDao.getInstance(FeedBackActivity.this)
				.getAllFeedBacks();
		if(feedBacks.size()>0)
		{
			Collections.sort(feedBacks, new PubdateComparator());
		}
		
		adapter = new FeedBackAdapter(this,feedBacks);
		listView.setAdapter(adapter);
	}
	
	private void sendFeedBack()
	{
		String inputString=inputEdit.getText().toString().trim();
		// Input is trimmed first, so text made only of spaces counts as empty.
		if("".equals(inputString))
		{
			CustomToast.makeText(FeedBackActivity.this, "还未填宝贵意见哦!", Toast.LENGTH_SHORT)
			.show();
		}
		else
		{
			showProgressDialog("正在提交，请稍后...");
			// Holds the outgoing message until the 107 reply; a second send before that reply
			// replaces it.
			pendingFeedBack= new ShareMessage();
			pendingFeedBack.setContent(inputString);
			pendingFeedBack.setF_article_id(0);
			adapter = new FeedBackAdapter(this,feedBacks);
			listView.setAdapter(adapter);
			inputEdit.getText().clear();
			pendingFeedBack.setPhoneNumber(ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", ""));
			// Task id 107 routes the reply to writeFeedBackOver through onCompleted.
			RequestManager.getInstance().commitFeedback(this,107, pendingFeedBack);
		}
	}
	
	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " "
				+ getClass().getName());
		
		switch(task.getTaskID()) {
		case 107: {
			try {
				// The result is cast to String; a parse or cast failure is caught below and shown
				// as a failed submit.
				JSONObject obj = JSON.parseObject((String) result);
				writeFeedBackOver(obj);
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				ErrorHandler.getInstance().handleErrorMessage(e);
			}
			// The dialog is dismissed whether or not the reply parsed.
			dismissProgressDialog();
		}
		break;
		case 216: {
			try {
				praseJson(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Ends the refresh spinner even when parsing threw.
			listView.onRefreshComplete();
			// Only the first load or a reload after onNewIntent jumps to the last row; both flags
			// are cleared so later refreshes keep the scroll position.
			if(((isNewIntent)||isFirstLoad)) {
				isNewIntent=false;
				isFirstLoad=false;
				if(adapter!=null) {
					scrollToTop();
				}
			}
		}
		break;
		case 218: {
			// selectedKey and selectedPosition were captured by the long press, so the row removed
			// is the one the menu was opened on.
			new ContentLoadTask(getContext(), 43, this)
							.execute(selectedKey);
			feedBacks.remove(selectedPosition);
			adapter.notifyDataSetChanged();
			dismissProgressDialog();
		}
		break;
		case 219: {
			// deleteIds was trimmed of its last character when the batch request was sent.
			new ContentLoadTask(getContext(), 43, this)
							.execute(deleteIds);
			adapter.deleteSelectedItem();
			dismissProgressDialog();
		}
		break;
		default:
			dismissProgressDialog();
			break;
		}
		
	}

	@Override
	public void onError(HttpRequestTask task, Exception error) {
		switch(task.getTaskID()) {
		case 107: {
			dismissProgressDialog();
			CustomToast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
		}
		break;
		case 216: {
			CustomToast.makeText(FeedBackActivity.this, "获取数据失败，请检查网络，稍后再试",
					Toast.LENGTH_SHORT).show();
			listView.onRefreshComplete();
		}
		break;
		case 218:
		case 219: {
			// Re-enables the input that batch mode disabled.
			inputEdit.setEnabled(true);
			dismissProgressDialog();
			CustomToast.makeText(FeedBackActivity.this,
					"删除失败，请检查网络，稍后再试", Toast.LENGTH_SHORT).show();
		}
		break;
		default:break;
		}
	}

	@Override
	public Context getContext() {
		return this;
	}
	
	/**
	 * Reads body.articles as an object keyed by article id and parses each value into a
	 * ShareMessage. An empty or missing object leaves the list untouched. On the first load the
	 * list is cleared and the page is saved to FeedBackDao. Later pages are inserted at the front
	 * and the whole list is re-sorted, so the insert position does not set the final order.
	 */
	public void praseJson(Object result) throws Exception {
		JSONObject obj = JSON.parseObject(result.toString());
		JSONObject body = obj.getJSONObject("body");
		JSONObject articlesnew = body.getJSONObject("articles");

		if (articlesnew != null) {
			Set<String> keys = articlesnew.keySet();
			List<ShareMessage> articles=null;
			if (keys != null && keys.size() > 0) {
				articles=new ArrayList<ShareMessage>();
				for (String articleid : keys) {
					ShareMessage article = JSON.parseObject(articlesnew.getString(articleid),ShareMessage.class);
					articles.add(article);
				}
			}

			if (articles == null) {
				return;
			}
			if(isFirstLoad)
			{
				feedBacks.clear();
				FeedBackDao.getInstance(FeedBackActivity.this).saveFeedBacks(articles);
			}
			
			feedBacks.addAll(0, articles);
			adapter = new FeedBackAdapter(this,feedBacks);
			listView.setAdapter(adapter);
			Collections.sort(feedBacks, new PubdateComparator());
			adapter.notifyDataSetChanged();
		}
	}
	
	public void writeFeedBackOver(JSONObject result)
			throws Exception {
		// Keys here are capitalised ("Body", "Response"), unlike the lowercase "body" read for 216
		// replies; a missing key throws to the catch in onCompleted.
		JSONObject jo = result.getJSONObject("Body").getJSONObject("Response");
		if (jo.getBoolean("result")) {
			CustomToast.makeText(FeedBackActivity.this, "提交成功",
					Toast.LENGTH_SHORT).show();
			// The server's pubdate and id are copied onto the message, so a later single delete
			// can send this id.
			pendingFeedBack.setPubdate(jo.getString("pubdate"));
			pendingFeedBack.setId(jo.getString("id"));
			feedBacks.add(pendingFeedBack);
			adapter.notifyDataSetChanged();
			scrollToTop();
			// 保存到本地
			FeedBackDao.getInstance(getContext()).save(pendingFeedBack);
		} else {
			CustomToast.makeText(FeedBackActivity.this, "提交失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}
	
	public void refresh()
	{
		// For example, the first load requests 1 to 11, and with 23 messages held the next request
		// is 24 to 34; the trailing 15 is a fixed path segment.
		startPage=isFirstLoad?1:feedBacks.size()+1;
		endPage=startPage+10;
		RequestManager.getInstance().requestWebListData(this, 216,
				"user/"+
						ConfigStore.getInstance().getStringKey("dortadex_account_id", "-1")+
						"/pushmsg/"+
						startPage+"/"+
						endPage+"/"+
						15);
	}
	
	private void showProgressDialog(String msg)
	{
		// Each call creates a new dialog and overwrites the reference; dismissProgressDialog
		// closes only the latest one.
		progressDialog= AppUtils.getDialog(this, msg);
		progressDialog.show();
	}
	
	private void dismissProgressDialog()
	{
		if(progressDialog!=null&&progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (adapter.isMultipleChoice()) {
			ImageView itemICon = (ImageView) view.findViewById(R.id.item_cb);
			// List positions run one ahead of adapter and feedBacks indices, hence position - 1
			// here and in the long-press handler.
			if (adapter.getItemIsSelected(position - 1)) {
				itemICon.setPressed(false);
				adapter.setSelectedArray(position - 1, false);
			} else {
				itemICon.setPressed(true);
				adapter.setSelectedArray(position - 1, true);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!adapter.isMultipleChoice()) {
			// Stores the text, id and index that the tv_copy and tv_del menu items and the 218
			// completion read later.
			copyText = feedBacks.get(position - 1).getContent();
			selectedKey = feedBacks.get(position - 1).getId();
			selectedPosition = position - 1;
			showPopupMenu();
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	/**
	 * The back key and the cancel row first leave multiple-choice mode, restoring pull-down and
	 * the input; only a second press finishes.
	 */
	private void handleBackAction() { 
		if (adapter.isMultipleChoice()) {
			listView.setMode(Mode.PULL_FROM_START);
			adapter.setNotMultipleChoice();
			titleView.setVisibility(View.GONE);
			inputEdit.setEnabled(true);
		} else {
			finish();
			AppUtils.startAnimationLeftToRight(FeedBackActivity.this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(notifyType==15)
		{
			Intent intent2=new Intent();
			intent2.setClass(this, BaseActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackAction();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			handleBackAction();
			break;
		case R.id.tv_delete_multiple:
			deleteIds = adapter.getSelectedId();
			if (!TextUtils.isEmpty(deleteIds)) {
				// Drops the last character of the joined ids; for example "12,15," becomes
				// "12,15".
				deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
				showProgressDialog("正在删除，请稍后...");
				RequestManager.getInstance().delSingleFeedBack(
						this,219, deleteIds);
			}
			break;
		case R.id.send:
			sendFeedBack();
			break;
		case R.id.tv_copy:
			copyToClipboard("itemText", copyText);
			break;
		case R.id.tv_del:
			dismissPopupMenu();
			// An empty key shows a failure toast without sending a request.
			if (TextUtils.isEmpty(selectedKey)) {
				CustomToast.makeText(FeedBackActivity.this, "删除失败",Toast.LENGTH_SHORT).show();
			} else {
				showProgressDialog("正在删除，请稍后...");
				RequestManager.getInstance().delSingleFeedBack(this,218, selectedKey);
			}
			break;
		case R.id.tv_del_batch:
			// Pull-to-refresh is disabled while in batch-selection mode.
			listView.setMode(Mode.DISABLED);
			adapter.setMultipleChoice();
			dismissPopupMenu();
			titleView.setVisibility(View.VISIBLE);
			inputEdit.setEnabled(false);
			break;
			default:
				break;
		}
	}

	
}
