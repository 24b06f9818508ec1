/*
 * Hosts the five tabs in R.id.main_content. Each tab fragment is created on its first visit,
 * tagged "tab"+index, and afterwards only hidden or shown. onCreate prepares the database and the
 * chat client, restores any tabs the fragment manager kept, shows tab 0 and requests the profile.
 * onCompleted parses the profile, and saveProfile stores it, updates the home tab, logs in to the
 * chat and reports push data. Settings and theme callbacks, and some activity results, end in
 * onSwithModle on the visible tab.
 */
package dortadex.tyfu.android.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.CompletionListener;
import dortadex.tyfu.android.common.ConfigChangeListener;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskExecutor;
import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.entity.UserProfile;
import dortadex.tyfu.android.service.AppInfo;
import dortadex.tyfu.android.service.PushInfoManager;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.service.StatReporter;
import dortadex.tyfu.android.services.PushService;
import dortadex.tyfu.android.services.UserActionService;
import dortadex.tyfu.android.ui.fragment.ArticleTags;
import dortadex.tyfu.android.ui.fragment.IntentExtraKeys;
import dortadex.tyfu.android.ui.fragment.SearchFragment;
import dortadex.tyfu.android.ui.fragment.SubscribeFragment;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.ui.huanxin.ui.ConversationListFragment;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * The main screen after login: five tabs (home ArticleTags, SearchFragment, SubscribeFragment,
 * the chat ConversationListFragment, the user centre IntentExtraKeys). It fetches the user's
 * profile and stores the keys the rest of the app reads, starts push, statistics and the update
 * check, and marks itself alive in ConfigStore "dortadex_conf_is_state".
 */
public class BaseActivity extends CommonActivity implements View.OnClickListener, HttpRequestListener, ConfigChangeListener {

	/** The home tab, told when the profile (unit and region names) has been stored. */
	public interface HomeFragmentListener {
		void undateHomefragmentUI();
	}

	/**
	 * Task id for both profile requests; onCompleted does not look at it and reads every result as
	 * a profile response.
	 */
	private static final int TASK_USER_INFO = 251;

	/**
	 * TAB_IDS, TAB_NAMES and tabs are aligned by index: 0 home, 1 search, 2 subscribe, 3 chat, 4
	 * user centre, matching newTab.
	 */
	private static final int[] TAB_IDS = { R.id.tab_home, R.id.tab_search, R.id.tab_subscribe, R.id.tab_chat, R.id.tab_me };
	private static final String[] TAB_NAMES = { "首页", "搜索", "订阅", "消息", "我的" };

	private final Fragment[] tabs = new Fragment[TAB_IDS.length];
	/**
	 * -1 until the first showTab, so that call has nothing to hide.
	 */
	private int currentTab = -1;

	/** Badges: the user-centre tab (unread push messages) and the chat tab (unread chat). */
	View primaryView, secondaryView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dortadex_main);
		for (int i = 0; i < TAB_IDS.length; i++) {
			TextView tab = (TextView) findViewById(TAB_IDS[i]);
			tab.setText(TAB_NAMES[i]);
			tab.setOnClickListener(this);
		}
		primaryView = (ImageView) findViewById(R.id.tab_me_notice);
		secondaryView = (ImageView) findViewById(R.id.tab_chat_notice);
		// Badges start hidden; NoticeCheckTask, queued on every resume, shows them.
		primaryView.setVisibility(View.GONE);
		secondaryView.setVisibility(View.GONE);

		ConfigStore store = ConfigStore.getInstance();
		store.setIntKey(ConfigStore.IS_STATE, 1);
		boolean guest = store.getBooleanKey(ConfigStore.GUEST, false);
		// A phone login keeps its session by re-login with the token; the user name form sets
		// this key itself from its "remember" box.
		if (!guest && !store.getBooleanKey(ConfigStore.IS_USERNAME_PWD, false)) {
			store.setBooleanKey(ConfigStore.IS_AUTO_LOGIN, true);
		}
		Context app = getApplicationContext();
		// The database and the chat client are set up before any tab is created or the profile is
		// requested.
		DatabaseManager.initialize(app);
		HuanxinManager.getInstance().init(app);
		// After a recreation the fragment manager has already re-added the old tabs; they are
		// found by their "tab"+i tags and hidden, so showTab reuses them instead of stacking new
		// copies on top.
		if (savedInstanceState != null) {
			FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < TAB_IDS.length; i++) {
				tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
				if (tabs[i] != null) {
					restore.hide(tabs[i]);
				}
			}
			restore.commitAllowingStateLoss();
		}
		showTab(0);

		// The profile is fetched for guests too; only push, statistics and the start-up report are
		// skipped for them.
		RequestManager.getInstance().getUserInfo(this, TASK_USER_INFO);
		if (!guest) {
			startBackgroundWork();
		}
		AppInfo.getUpdateManager().checkAppUpdate(this, false, false);
	}

	/** Push (Xiaomi and MQTT), the usage statistics upload and the start-up report. */
	private void startBackgroundWork() {
		if (ConfigStore.getInstance().getBooleanKey(ConfigStore.MESSAGE_PUSH, true)) {
			PushInfoManager push = PushInfoManager.getInstance(this);
			MiPushClient.registerPush(this, push.getAppId(), push.getAppKey());
			PushService.actionStart(this);
		}
		startService(new Intent(this, UserActionService.class));
		StatReporter.getInstance(this).sendActiveStatistics();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TaskExecutor.getInstance().addTask(new NoticeCheckTask(this));
	}

	@Override
	protected void onDestroy() {
		ConfigStore.getInstance().setIntKey(ConfigStore.IS_STATE, 0);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		// Clicking the tab already shown does nothing, not even the onSwithModle refresh.
		if (index == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			transaction.hide(tabs[currentTab]);
		}
		// A tab is created on its first visit and afterwards only hidden and shown, so it keeps
		// its state; a tab shown again gets onSwithModle when it is a CompletionListener.
		if (tabs[index] == null) {
			tabs[index] = newTab(index);
			transaction.add(R.id.main_content, tabs[index], "tab" + index);
		} else {
			transaction.show(tabs[index]);
			if (tabs[index] instanceof CompletionListener) {
				((CompletionListener) tabs[index]).onSwithModle();
			}
		}
		transaction.commitAllowingStateLoss();
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		// Opening the user centre clears its badge.
		if (index == 4) {
			primaryView.setVisibility(View.GONE);
		}
		currentTab = index;
	}

	private Fragment newTab(int index) {
		switch (index) {
		case 0:
			return new ArticleTags();
		case 1:
			return new SearchFragment();
		case 2:
			return new SubscribeFragment();
		case 3:
			return new ConversationListFragment();
		default:
			return new IntentExtraKeys();
		}
	}

	public Context getContext() {
		return this;
	}

	/** After an automatic re-login (LoginResultHandler): fetch the profile again. */
	public void loginOver() {
		RequestManager.getInstance().getUserInfo(this, TASK_USER_INFO);
	}

	@Override
	public void onCompleted(HttpRequestTask request, Object result) {
		try {
			JSONObject json = JSON.parseObject(result.toString());
			// A header whose result is false ends here without storing or reporting anything; a
			// response with no header goes straight to the body.
			if (json.containsKey("header") && !json.getJSONObject("header").getBooleanValue("result")) {
				return;
			}
			// The profile is either the body itself or its "user" member; a missing body throws
			// and, like any parse error, goes to ErrorHandler.
			JSONObject body = json.getJSONObject("body");
			if (body.containsKey("user")) {
				body = body.getJSONObject("user");
			}
			saveProfile(JSON.toJavaObject(body, UserProfile.class));
		} catch (Exception e) {
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}

	/** Stores the profile under the keys the other screens read, then logs in to the chat. */
	private void saveProfile(UserProfile user) {
		ConfigStore store = ConfigStore.getInstance();
		// Every key is written before the home tab is told, so undateHomefragmentUI sees the new
		// values.
		store.setStringKey(ConfigStore.PHONE_ID, user.getVuserid());
		store.setStringKey(ConfigStore.USER_INFO_ID, String.valueOf(user.getId()));
		store.setIntKey(ConfigStore.IS_USER_ADMIN, user.getIsadmin());
		store.setStringKey(ConfigStore.USER_INFO_PHOTO_PATH, user.getPhoto_path());
		store.setStringKey(ConfigStore.USER_INFO_HXUSERNAME, user.getHxusername());
		store.setStringKey(ConfigStore.USER_INFO_HXPASSWORD, user.getHxpassword());
		store.setStringKey(ConfigStore.USER_INFO_HXNICKNAME, user.getHxnickname());
		store.setStringKey(ConfigStore.HUANXIN_IM_NAME, user.getServiceIM());
		store.setIntKey(ConfigStore.USER_REGION_ID, user.getF_region_id());
		store.setStringKey(ConfigStore.USER_REGION_PROVINCE, user.getProvince());
		store.setStringKey(ConfigStore.USER_REGION_CITY, user.getCity());
		store.setStringKey(ConfigStore.USER_REGION_DISTRICT, user.getDistrict());
		store.setStringKey(ConfigStore.USER_REGION_STREET, user.getRegion_street());
		store.setStringKey(ConfigStore.USER_DW_QUANCHENG, user.getEnterprisename());
		store.setStringKey(ConfigStore.USER_DW_JIANCHENG, user.getEnterpriseabbrname());
		// An empty funcappname keeps the title stored earlier.
		if (!TextUtils.isEmpty(user.getFuncappname())) {
			store.setStringKey(ConfigStore.HOMEPAGER_TITLE_NAME, user.getFuncappname());
		}
		// Skipped while the home tab is not yet created or has no view.
		if (tabs[0] instanceof HomeFragmentListener && tabs[0].getView() != null) {
			((HomeFragmentListener) tabs[0]).undateHomefragmentUI();
		}
		// The chat login runs only when both credentials are present.
		if (!TextUtils.isEmpty(user.getHxusername()) && !TextUtils.isEmpty(user.getHxpassword())) {
			HuanxinManager.getInstance().login(user.getHxusername(), user.getHxpassword(), null);
		}
		// Push counts as on when the key was never set, the same default as in
		// startBackgroundWork.
		if (!store.getBooleanKey(ConfigStore.GUEST, false)
				&& ConfigStore.getInstance().getBooleanKey(ConfigStore.MESSAGE_PUSH, true)) {
			PushInfoManager.getInstance(this).sendUserInfoToServer();
		}
	}

	@Override
	public void onError(HttpRequestTask request, Exception e) {
		ErrorHandler.getInstance().handleErrorMessage(e);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of requests the fragments started reach them through the super call; the user
		// centre also starts screens from this activity and switches on their result code.
		if ((requestCode >> 16) == 0 && (resultCode == 65 || resultCode == 66 || resultCode == 72) && tabs[4] != null) {
			// The support library puts a fragment's index in the upper 16 bits of the request
			// codes it starts, so zero there means this activity started the request; these
			// results are forwarded only when the user-centre tab exists.
			tabs[4].onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == 60) {
			// Result 60 takes the same path as the onCheckedChanged callback, and result 61 the
			// same path as onThemeChanged.
			onCheckedChanged();
		} else if (resultCode == 61) {
			onThemeChanged();
		}
	}

	@Override
	public void onCheckedChanged() {
		notifyCurrentTab();
	}

	@Override
	public void onHeadChanged() {
		if (tabs[4] != null) {
			// Replays result code 65 to the user centre with request code 0 and no data, the same
			// path as a 65 result from a screen this activity started.
			tabs[4].onActivityResult(0, 65, null);
		}
	}

	@Override
	public void onThemeChanged() {
		// applyFlags re-derives every theme flag from the current nightMode before the tab
		// refreshes.
		DortadexApp.applyFlags();
		notifyCurrentTab();
	}

	private void notifyCurrentTab() {
		// Only the visible tab is told; a hidden tab gets onSwithModle when showTab shows it
		// again.
		if (currentTab >= 0 && tabs[currentTab] instanceof CompletionListener) {
			((CompletionListener) tabs[currentTab]).onSwithModle();
		}
	}
}
