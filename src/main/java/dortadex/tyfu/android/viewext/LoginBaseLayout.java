/*
 * Abstract login view that handles the responses after login and ends by opening either the home
 * or the recommend activity. publicMethod routes a response by task ID. The menu response (105)
 * records which folder kinds exist, then goes home for guests or asks task 153 whether
 * initialisation is needed. The 153 response leads to the recommend page, to task 140, to InitX
 * (task 151), or straight home; a successful 140 also calls InitX, and a successful 151 goes home.
 * The folder flags and isOldUserFirstLogin are written by earlier steps and read by later ones, so
 * the 105 response must be handled before 153.
 */
package dortadex.tyfu.android.viewext;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.RecommendActivity;
import dortadex.tyfu.android.util.AppUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public abstract class LoginBaseLayout extends LinearLayout implements
		View.OnClickListener, HttpRequestListener {

	public ConfigDialog configDialog;
	public Context context;

	public static final int LOGIN_STATE_1 = 1;
	public static final int LOGIN_STATE_2 = 2;
	public static final int LOGIN_STATE_3 = 3;

	/**
	 * Read from Settings.Secure in both constructors.
	 */
	public String androidId;

	public ConfigStore prefs;

	/**
	 * 标志手机上是否有政务资讯和微博的文件夹
	 */
	private boolean hasWeiboFolder;
	/**
	 * Set when a menu folder has tsource 1. It gates the recommend-page path in getIsInitOver and
	 * whetherShowInitPage.
	 */
	private boolean hasZwzxFolder;

	/**
	 * T:有政务文件夹 第一次登录 F:有政务文件夹 非第一次登录
	 */
	private boolean isOldUserFirstLogin;

	private Dialog progressDialog;

	public abstract void login();

	public abstract void initView();

	public abstract void unregisterReceiver();

	public abstract void textWatcherAfterChanged();

	public abstract void exist();

	public abstract void isForTest(boolean yes);

	public abstract void handleMessageByMsg(Message msg);

	/**
	 * initView runs inside the constructor, so a subclass override executes before that subclass's
	 * own field initialisers; context, prefs and androidId are already assigned by then.
	 */
	public LoginBaseLayout(Context context) {
		super(context);
		this.context = context;
		prefs = ConfigStore.getInstance();
		androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		initView();
	}

	public LoginBaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		prefs = ConfigStore.getInstance();
		androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		initView();
	}

	/**
	 * 设置
	 */
	public void showConfigurationDialog() {
		// The dialog is built once and reused; refreshUI runs on every call, so its content is
		// current even if it is already showing.
		if (configDialog == null) {
			configDialog = new ConfigDialogImpl(this,context);
		}
		configDialog.refreshUI();
		if (!configDialog.isShowing()) {
			configDialog.show();
		}
	}

	public void initDBManager() {
		DatabaseManager.initialize(
				context.getApplicationContext());
	}

	/**
	 * A new dialog is built on every call, and cancelProgressDialog dismisses only the most
	 * recently built one.
	 */
	public void showProgressDialog(String notice) {
		if (progressDialog != null) {
			progressDialog = null;
		}
		progressDialog = AppUtils.getDialog(context, notice);
		if (!progressDialog.isShowing()) {
			progressDialog.show();// 显示等待框
		}
	}

	public void cancelProgressDialog() {
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Task IDs other than these four are ignored. Only 151 takes the raw result; the others take
	 * the pre-parsed jsonObject.
	 */
	public void publicMethod(HttpRequestTask requestTask, Object result,
			int taskId, JSONObject jsonObject) throws Exception {
		if (taskId == 105) {
			handleMenuResponse(jsonObject);
		} else if (taskId == 153) {
			getIsInitOver(jsonObject);
		} else if (taskId == 140) {
			getSendClassifyOver(jsonObject);
		} else if (taskId == 151) {
			getInitRecommendOver(result);
		}
	}

	/**
	 * A missing menu array leaves folderList null, so saveFolderFlags does nothing and no
	 * navigation or further request follows.
	 */
	private void handleMenuResponse(JSONObject jsonObject) {
		if (jsonObject != null) {

			JSONObject body = jsonObject.getJSONObject("body"); // body
			JSONArray menuArray = body.getJSONArray("menu");
			List<Folder> folderList = null;
			if (menuArray != null) {
				folderList = JSON.parseArray(menuArray.toString(),
						Folder.class);
			}
			saveFolderFlags(folderList);
		}
	}

	private void saveFolderFlags(List<Folder> folderList) {
		if (folderList != null) {
			// Folders with tsource 0 or 1 count as weibo only when addWeibo is 1, and tsource 1
			// also marks a zwzx folder. tsource 2 always counts as weibo. Flags are only ever set
			// to true here.
			for (Folder folder : folderList) {
				if (1 == folder.getTsource()
						|| 0 == folder.getTsource()) { // 政务资讯
					if (1 == folder.getAddWeibo()) { // 有微博
						hasWeiboFolder = true;
					}

					if (1 == folder.getTsource()) {
						hasZwzxFolder = true;
					}
				} else if (2 == folder.getTsource()) { // 微博专有文件夹
					hasWeiboFolder = true;
				}
			}
			ConfigStore.getInstance().setBooleanKey(
					"dortadex_conf_has_zwzx", hasZwzxFolder);
			ConfigStore.getInstance().setBooleanKey(
					"dortadex_conf_has_weibo", hasWeiboFolder);

			new ContentLoadTask(context, 0, this).execute(folderList);

			// Guests skip the task 153 check and go straight home.
			if (ConfigStore.getInstance().getBooleanKey("dortadex_conf_guest", false)) { // 游客
				goBase();
			} else {
				RequestManager.getInstance().requestWebData(this,
						153, true, null, 0, "isNeedInit");
			}
		}
	}

	// 提交推荐信息
	public void getSendClassifyOver(JSONObject jsonObject) {
		if (jsonObject != null) {
			// This response is read with the capitalised keys "Body" and "Response", unlike the
			// other handlers here.
			JSONObject body = jsonObject.getJSONObject("Body");
			JSONObject response = body.getJSONObject("Response");
			String isResult = response.getString("result");
			if (isResult != null && "success".equals(isResult)) {
				InitX();
			}
		}
	}

	// 获取推荐文件夹文章
	public void getInitRecommendOver(Object result) throws Exception {
		if (result != null) {
			JSONObject jo = JSON.parseObject(result.toString());
			if (null != jo) {
				JSONObject header = jo.getJSONObject("header"); // header
				if (header.getBooleanValue("result")) {
					goBase();
				}
			}
		}
	}

	/**
	 * 跳转进首页
	 */
	public void goBase() {
		// Subclass cleanup runs before the new activity starts, and the host is cast to Activity
		// and finished, so context must be an Activity.
		exist();
		unregisterReceiver();
		cancelProgressDialog();
		Intent intent = new Intent();
		intent.setClass(context, BaseActivity.class);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	/**
	 * 跳转进推荐页
	 */
	public void goRecommend() {
		exist();
		unregisterReceiver();
		cancelProgressDialog();
		Intent intent = new Intent();
		intent.setClass(context, RecommendActivity.class);
		intent.putExtra("isOldUserFirstLogin", isOldUserFirstLogin);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	/**
	 * "+OK" stores the poc object as saved user data and then chooses a path. "FirstLocateData"
	 * goes to whetherShowInitPage, and any other result does nothing.
	 */
	public void getIsInitOver(JSONObject jsonObject) throws Exception {
		if (jsonObject != null) {
			JSONObject response = jsonObject.getJSONObject("body"); // body
			String isResult = response.getString("result");
			if ("+OK".equals(isResult)) {
				JSONObject json = jsonObject.getJSONObject("body")
						.getJSONObject("poc");
				ConfigStore.getInstance().setStringKey(
						"dortadex_conf_save_userdata", json.toString());
				String responsiblyrange = json
						.getString("responsiblyrange");
				// An empty, "-1" or "null" responsibility range combined with a government-news
				// folder counts as a first login. Only the dortadex.wepolicy.android package goes to
				// the recommend page, and other packages continue to the status check.
				if ((TextUtils.isEmpty(responsiblyrange)
						|| responsiblyrange.equals("-1") || responsiblyrange
							.equals("null")) && hasZwzxFolder) {
					isOldUserFirstLogin = true;
					if ("dortadex.wepolicy.android".equals(context
							.getPackageName())) {
						// 第一次登录
						goRecommend();
						return;
					}
				}

				// Reached when the first-login check does not go to the recommend page: status 0
				// runs InitX, and any other status goes home.
				if (json.getIntValue("status") == 0) {
					InitX();
				} else {
					goBase();
				}

			} else if ("FirstLocateData".equals(isResult)) {
				isOldUserFirstLogin = false;
				whetherShowInitPage();
			}
		}
	}

	public void whetherShowInitPage() {
		if (hasZwzxFolder
				&& "dortadex.wepolicy.android".equals(context
						.getPackageName())) {
			// 第一次登录
			goRecommend();
		} else {
			// Its response arrives as task 140 and is handled by getSendClassifyOver, which runs
			// InitX on "success".
			RequestManager.getInstance().getAllCompanyClasify(
					this, 140, -1,
					-1, -1, -1, "");
		}
	}

	/**
	 * Its response is handled by getInitRecommendOver, which goes home when the header result is
	 * true.
	 */
	public void InitX() {
		RequestManager.getInstance().requestWebData(this,
				151, true, null, 0, "initx");
	}

	Handler uiHandler = new LoginHandler(this);

	public static final int MSG_KEYBOARD_SHOWN = 4;
	public static final int MSG_KEYBOARD_HIDDEN = 5;

	/**
	 * A height change of more than this many pixels is taken as the soft keyboard showing or
	 * hiding.
	 */
	private int keyboardThreshold = 100;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 大于100像素，软件盘显示
		if (oldh - h > keyboardThreshold) {
			uiHandler.sendEmptyMessageDelayed(MSG_KEYBOARD_SHOWN, 50);
		} else if (h - oldh > keyboardThreshold) {
			uiHandler.sendEmptyMessageDelayed(MSG_KEYBOARD_HIDDEN, 50);
		}
	}

	/**
	 * Flipped by every Enter key event. A key press delivers both a down and an up event, so login
	 * runs on alternate events, e.g. once per press.
	 */
	private boolean canLogin = true;

	public TextWatcher textWatcher = new LoginTextWatcher(this);

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (canLogin) {
				login();
				canLogin = false;
			} else {
				canLogin = true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
