/*
 * Builds the settings screen. onCreateView inflates the layout and initViews binds the widgets,
 * hides rows according to AppConfig flags and routes their clicks to onClick. initViews then
 * starts a background loader, restores switch states from ConfigStore and ConfigManager, and shows
 * the cache size. Each switch click reads the stored boolean, writes its negation, mirrors it on
 * the ImageView's selected state and, for display options, notifies the host activity. The
 * ringtone picker and the recommend screen report back through onActivityResult, and logout clears
 * stored data and restarts at LoginActivity. The host activity must implement
 * ConfigChangeListener, because the notify methods cast getActivity() to it and would throw
 * ClassCastException otherwise.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.common.ConfigChangeListener;
import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.RequestQueue;
import dortadex.tyfu.android.common.TaskExecutor;
import dortadex.tyfu.android.service.AppDataCleaner;
import dortadex.tyfu.android.service.AppInfo;
import dortadex.tyfu.android.service.PushInfoManager;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.AboutActivity;
import dortadex.tyfu.android.ui.ArticleRecommendActivity;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.ui.MipcaActivityCapture;
import dortadex.tyfu.android.ui.ReadActivity;
import dortadex.tyfu.android.ui.RecommendActivity;
import dortadex.tyfu.android.ui.ShareActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.DisplayUtil;
import dortadex.tyfu.android.util.ShareHelper;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.FontNightDialog;
import dortadex.zhyq.android.R;

import com.baidu.android.pushservice.PushManager;
import com.easemob.chat.EMChatManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for every bound row and switch, and as an HttpRequestListener whose
 * callbacks are empty; getContext returns the activity kept from onAttach.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener,HttpRequestListener {
	/**
	 * Set in onAttach. initViews reads the AppConfig flags through it, so it must be set before
	 * onCreateView; the fragment lifecycle runs onAttach first.
	 */
	Activity activity;
	// UI Widgets
	private ImageView messageSwitch;
	private ImageView soundSwitch;
	private ImageView revibrateSwitch;
	private ImageView onlyWifiSwitch;
	private ImageView loadBitmapSwitch;
	private ImageView keywordLightSwitch;
	private ImageView sumTextSwitch;
	/**
	 * Selected means night mode; its state comes from DortadexApp.nightMode rather than from a
	 * stored key.
	 */
	private ImageView changeThemeSwitch;
	private ImageView informationFilterSwitch;
	private ImageView cancelIcon;

	// 图标
	private ImageView soundNameIcon, fontSizeIcon, deviceIcon, appNewBadge,
			scanLoginIcon, aboutIcon, readIcon, recmartIcon, friendUseIcon;
	/**
	 * Sound and vibrate rows are shown only while message push is on; both loadSwitchStates and
	 * the push toggle in onClick set their visibility.
	 */
	private RelativeLayout soundLayout, revibrateLayout;
	/**
	 * ConfigManager singleton assigned in initViews; most toggles read and write through it, while
	 * the push flag, theme and auto-login flag go to ConfigStore.
	 */
	private ConfigManager prefs;

	// Ringtone
	HashMap<String, String> ringtoneMap;

	/**
	 * Shows the chosen notification sound; onActivityResult fills it with the default-sound string
	 * or with the name found in ringtoneMap.
	 */
	TextView soundNameText;
	private TextView cacheSizeText;

	/**
	 * Passed to the picker as the preselected sound when none is stored, and compared as a string
	 * with the picked URI to decide whether to show the default-sound label.
	 */
	String defaultRingtoneUri = "content://settings/system/ringtone";
	/**
	 * Filled only on the first share click, because onClick checks both fields for null before
	 * building them; later clicks reuse the same texts.
	 */
	private List<String> shareTexts = null;
	private String shareText = null;
	/**
	 * Static and replaced on every share click just before ShareActivity is started, so it always
	 * holds the helper for the latest share.
	 */
	public static ShareHelper shareHelper;
    ImageView appNewIcon;
	Handler handler = new UiHandler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout params are not resolved against
		// container; the view is returned unattached, as onCreateView expects.
		View v = inflater.inflate(R.layout.dortadex_sys_config, null);
		initViews(v);
		// Queues RingtoneListTask on TaskExecutor; onActivityResult later looks up picked URIs in
		// ringtoneMap.
		getRingtoneList();
		return v;
	}

	private void initViews(View v) {
		// prefs must be set here, because loadSwitchStates reads it at the end of this method.
		prefs = ConfigManager.getInstance();

		LinearLayout cancelLayout = (LinearLayout) v
				.findViewById(R.id.cancel_ll);
		cancelIcon = (ImageView) v.findViewById(R.id.cancel);

		messageSwitch = (ImageView) v.findViewById(R.id.cb_message_switch);
		soundSwitch = (ImageView) v.findViewById(R.id.cb_sound);
		revibrateSwitch = (ImageView) v.findViewById(R.id.cb_revibrate);
		onlyWifiSwitch = (ImageView) v.findViewById(R.id.cb_onlywifi);
		loadBitmapSwitch = (ImageView) v.findViewById(R.id.cb_load_bitmap);
		keywordLightSwitch = (ImageView) v.findViewById(R.id.cb_keyword_light);
		sumTextSwitch = (ImageView) v.findViewById(R.id.cb_sumtext);
		changeThemeSwitch = (ImageView) v.findViewById(R.id.cb_change_theme);
		soundNameIcon = (ImageView) v.findViewById(R.id.iv_sound_name);
		fontSizeIcon = (ImageView) v.findViewById(R.id.iv_fontsize);
		deviceIcon = (ImageView) v.findViewById(R.id.iv_divice);
		appNewBadge = (ImageView) v.findViewById(R.id.iv_app_new);
		scanLoginIcon = (ImageView) v.findViewById(R.id.iv_scan_login);

		aboutIcon = (ImageView) v.findViewById(R.id.iv_about);
        readIcon=(ImageView)v.findViewById(R.id.iv_read);
        recmartIcon=(ImageView)v.findViewById(R.id.iv_recmart);
		friendUseIcon = (ImageView) v.findViewById(R.id.iv_frienduse);
		informationFilterSwitch = (ImageView) v
				.findViewById(R.id.cb_information_filter);
		soundLayout = (RelativeLayout) v.findViewById(R.id.rl_sound);
		revibrateLayout = (RelativeLayout) v.findViewById(R.id.rl_revibrate);

		RelativeLayout soundNameLayout = (RelativeLayout) v
				.findViewById(R.id.rl_sound_name);
		soundNameText = (TextView) v.findViewById(R.id.sound_name);

		RelativeLayout fontSizeLayout = (RelativeLayout) v
				.findViewById(R.id.rl_fontsize);
		RelativeLayout clearcacheLayout = (RelativeLayout) v
				.findViewById(R.id.rl_clearcache);
		cacheSizeText = (TextView) v.findViewById(R.id.tv_cashesize);

		RelativeLayout updateLayout = (RelativeLayout) v
				.findViewById(R.id.rl_check_verson_update);
		RelativeLayout scanLoginLayout = (RelativeLayout) v
				.findViewById(R.id.rl_scan_login);

		RelativeLayout aboutLayout = (RelativeLayout) v
				.findViewById(R.id.rl_about);
		RelativeLayout friendUseLayout = (RelativeLayout) v
				.findViewById(R.id.rl_frienduse);
		RelativeLayout logout = (RelativeLayout) v.findViewById(R.id.rl_logout);
		appNewIcon = (ImageView) v.findViewById(R.id.app_new);
		RelativeLayout initSettingLayout = (RelativeLayout) v
				.findViewById(R.id.init_setting_rl);
        RelativeLayout readLayout = (RelativeLayout)v.findViewById(R.id.rl_read);
        RelativeLayout recmartLayout=(RelativeLayout)v.findViewById(R.id.rl_recmart);
		TextView initSettingText = (TextView) v
				.findViewById(R.id.init_setting_tv);
		ImageView menuIcon = (ImageView) v.findViewById(R.id.iv_menu);

		// 如果配置文件配了不显示栏目，就不显示
		if ((Boolean) AppConfig.getInstance().getKeyByPropertyName(
				activity, "isshowconfigurationinsetting")) {
			initSettingLayout.setVisibility(View.VISIBLE);
			initSettingText.setVisibility(View.VISIBLE);
		} else {

			initSettingLayout.setVisibility(View.GONE);
			initSettingText.setVisibility(View.GONE);
		}

		// Each flag lookup is cast to Boolean and unboxed, so a property that returns null throws
		// NullPointerException. This flag only hides the scan-login row; its click listener is
		// still set below.
		if ((Boolean) AppConfig.getInstance().getKeyByPropertyName(
				activity, "isshowdbabcode")) {
			scanLoginLayout.setVisibility(View.VISIBLE);
		} else {

			scanLoginLayout.setVisibility(View.GONE);
		}

		// 在设置里判断是否显示加载图片模式
		if ((Boolean) AppConfig.getInstance().getKeyByPropertyName(
				activity, "isshowimageinsetting")) {
			v.findViewById(R.id.rl_load_bitmap).setVisibility(View.VISIBLE);
		} else {

			v.findViewById(R.id.rl_load_bitmap).setVisibility(View.GONE);
		}
		// 配置控制摘要显示
		if ((Boolean) AppConfig.getInstance().getKeyByPropertyName(
				activity, "isshowabstract")) {
			v.findViewById(R.id.rl_sumtext).setVisibility(View.VISIBLE);
		} else {

			v.findViewById(R.id.rl_sumtext).setVisibility(View.GONE);
		}
		// 是否显示关键字高亮
		if ((Boolean) AppConfig.getInstance().getKeyByPropertyName(
				activity, "isshowlightsetting")) {
			v.findViewById(R.id.rl_keyword_light).setVisibility(View.VISIBLE);
		} else {

			v.findViewById(R.id.rl_keyword_light).setVisibility(View.GONE);
		}

		// 配置控制推荐给好友显示
		if ((Boolean) AppConfig.getInstance().getKeyByPropertyName(
				activity, "isShowFriendUse")) {
			v.findViewById(R.id.rl_frienduse).setVisibility(View.VISIBLE);
		} else {

			v.findViewById(R.id.rl_frienduse).setVisibility(View.GONE);
		}

		// Every bound switch and row sends its clicks to onClick, which dispatches on the view id.
		// Rows hidden as GONE keep their listeners but cannot be clicked.
		messageSwitch.setOnClickListener(this);
		soundSwitch.setOnClickListener(this);
		revibrateSwitch.setOnClickListener(this);
		onlyWifiSwitch.setOnClickListener(this);
		loadBitmapSwitch.setOnClickListener(this);
		keywordLightSwitch.setOnClickListener(this);
		sumTextSwitch.setOnClickListener(this);
		changeThemeSwitch.setOnClickListener(this);
		informationFilterSwitch.setOnClickListener(this);
		fontSizeLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		scanLoginLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		soundNameLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		clearcacheLayout.setOnClickListener(this);
		initSettingLayout.setOnClickListener(this);
		menuIcon.setOnClickListener(this);
		friendUseLayout.setOnClickListener(this);
        readLayout.setOnClickListener(this);
        recmartLayout.setOnClickListener(this);
		logout.setOnClickListener(this);

		// Runs before the switch states are read, on its own thread with a reference to this
		// fragment.
		startBackgroundLoad();
		loadSwitchStates();
		// Computed synchronously on the UI thread by summing the file sizes in the app's databases
		// directory.
		cacheSizeText.setText(getCacheSize());

	}

	/**
	 * Each stored flag defaults to true when absent, so on a fresh install every switch shows on
	 * except the theme, which follows DortadexApp.nightMode. The push flag is read from
	 * ConfigStore and the rest from ConfigManager, the same stores onClick writes to.
	 */
	private void loadSwitchStates() {
		boolean messageStatus = ConfigStore.getInstance().getBooleanKey(
				"dortadex_conf_message_push", true);
		boolean sound = prefs.getBooleanKey(
				"dortadex_conf_message_sound", true);
		boolean revibrate = prefs.getBooleanKey(
				"dortadex_conf_message_revibrate", true);
		boolean onlywifi = prefs.getBooleanKey(
				"dortadex_conf_loadimg_only_wifi", true);
		boolean loadbitmap = prefs.getBooleanKey(
				"dortadex_conf_loadimg", true);
		boolean keywordlight = prefs.getBooleanKey(
				"dortadex_conf_keyword_light", true);
		boolean sumtext = prefs.getBooleanKey(
				"dortadex_conf_sumtext", true);
		boolean isloadbitmap = ConfigManager.getInstance().getBooleanKey(
				"dortadex_conf_loadimg", true);
		boolean isInformation_Filter = ConfigManager.getInstance()
				.getBooleanKey(
						"dortadex_conf_information_filter", true);
		// Backgrounds follow the current theme through the same method that themeChangeNotify
		// calls when the theme switch is toggled.
		applyIconBackgrounds(DortadexApp.nightMode);
		messageSwitch.setSelected(messageStatus);
		soundSwitch.setSelected(sound);
		revibrateSwitch.setSelected(revibrate);
		onlyWifiSwitch.setSelected(onlywifi);
		loadBitmapSwitch.setSelected(loadbitmap);
		keywordLightSwitch.setSelected(keywordlight);
		sumTextSwitch.setSelected(sumtext);
		loadBitmapSwitch.setSelected(isloadbitmap);
		changeThemeSwitch.setSelected(DortadexApp.nightMode);
		informationFilterSwitch.setSelected(isInformation_Filter);
		// 控制声音及震动设置显示
		if (messageStatus) {
			soundLayout.setVisibility(View.VISIBLE);
			revibrateLayout.setVisibility(View.VISIBLE);
		} else {
			soundLayout.setVisibility(View.GONE);
			revibrateLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Uses a plain Thread rather than TaskExecutor, so the loader runs outside the executor's
	 * queue.
	 */
	private void startBackgroundLoad() {
		new Thread(new BackgroundLoader(this)).start();
	}

	@Override
	public void onClick(View v) {
		// Switch cases read the stored value, write its negation and mirror it with setSelected.
		// For example, if dortadex_conf_sumtext is absent it reads as true, so the first click
		// stores false and deselects the switch.
		switch (v.getId()) {
		case R.id.cancel_ll:
			activity.finish();
			AppUtils.startAnimationLeftToRight(activity);
			break;
		case R.id.cb_message_switch:// 消息推送
			boolean messageStatus = ConfigStore.getInstance().getBooleanKey(
					"dortadex_conf_message_push", true);
			
			//EMchanl关闭接受消息、打开接受
			boolean ischat=!messageStatus ;
			// ischat is the inverted old value, which is the push state after this click, so chat
			// sound and vibrate notifications turn on or off together with push.
			EMChatManager msgmanger=EMChatManager.getInstance();
			msgmanger.getChatOptions().setNotifyBySoundAndVibrate(ischat);
			if (messageStatus) {// 关闭推送
				messageSwitch.setSelected(false);
				ConfigStore.getInstance().setBooleanKey(
						"dortadex_conf_message_push", false);
				MiPushClient.unregisterPush(getActivity()
						.getApplicationContext());
				// Resetting xiaomi_regid keeps the stored registration id in line with the now
				// unregistered client.
				ConfigStore.getInstance().setStringKey(
						"xiaomi_regid", "");
				soundLayout.setVisibility(View.GONE);
				revibrateLayout.setVisibility(View.GONE);
				// The server gets status 0 from this off branch and status 1 from the on branch.
				changPushReciveStatus(0);
				
			} else {// 打开推送
				messageSwitch.setSelected(true);
				ConfigStore.getInstance().setBooleanKey(
						"dortadex_conf_message_push", true);
				// Registers again with the app id and key from PushInfoManager, then sends user
				// info to the server before the sound and vibrate rows reappear.
				MiPushClient.registerPush(getActivity()
						.getApplicationContext(), PushInfoManager.getInstance(
						getActivity().getApplicationContext()).getAppId(),
						PushInfoManager.getInstance(
								getActivity().getApplicationContext())
								.getAppKey());
				PushInfoManager.getInstance(
						getActivity().getApplicationContext())
						.sendUserInfoToServer();
				soundLayout.setVisibility(View.VISIBLE);
				revibrateLayout.setVisibility(View.VISIBLE);
				changPushReciveStatus(1);
			}
			break;
		case R.id.cb_sound:// 声音
			boolean sound = prefs.getBooleanKey(
					"dortadex_conf_message_sound", true);
			// ischat and msgmanger were declared in the push case; a switch body shares one scope,
			// so later cases assign them without redeclaring them.
			ischat=!sound;
			msgmanger=EMChatManager.getInstance();
			msgmanger.getChatOptions().setNoticeBySound(ischat);
			if (sound) {
				soundSwitch.setSelected(false);
				prefs.setBooleanKey(
						"dortadex_conf_message_sound", false);
			} else {
				soundSwitch.setSelected(true);
				prefs.setBooleanKey(
						"dortadex_conf_message_sound", true);
			}
			break;
		case R.id.cb_revibrate:// 振动
			boolean revibrate = prefs.getBooleanKey(
					"dortadex_conf_message_revibrate", true);
			ischat=!revibrate;
			msgmanger=EMChatManager.getInstance();
			// Same pattern as the sound case, applied to vibrate notifications.
			msgmanger.getChatOptions().setNoticedByVibrate(ischat);
			if (revibrate) {
				revibrateSwitch.setSelected(false);
				prefs.setBooleanKey(
						"dortadex_conf_message_revibrate", false);
			} else {
				revibrateSwitch.setSelected(true);
				prefs.setBooleanKey(
						"dortadex_conf_message_revibrate", true);
			}
			break;
		case R.id.rl_sound_name:// 通知铃声
			// Android自带选择铃声窗口
			Intent intent = new Intent(
					RingtoneManager.ACTION_RINGTONE_PICKER);
			// Opens the system picker limited to notification sounds, with a default entry and no
			// silent entry; request code 55 routes the result to onActivityResult.
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
					RingtoneManager.TYPE_NOTIFICATION);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
					R.string.set_notification_ringtone);

			// With no saved sound, the picker opens on defaultRingtoneUri; otherwise it opens on
			// the stored URI.
			String soundUri = ConfigManager.getInstance().getStringKey(
					"dortadex_conf_sound_uri", "");
			if (TextUtils.isEmpty(soundUri)) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
						Uri.parse(defaultRingtoneUri));
			} else {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
						Uri.parse(soundUri));
			}
			startActivityForResult(intent, 55);
			break;
		case R.id.cb_information_filter:
			// The filter, only-wifi, load-image, keyword-light and summary toggles each end with
			// checkChangeNotify, so the host activity can react to the new value.
			if (prefs.getBooleanKey(
					"dortadex_conf_information_filter", true)) {// 取消过滤
				informationFilterSwitch.setSelected(false);
				prefs.setBooleanKey(
						"dortadex_conf_information_filter", false);
			} else {// 开启过滤
				informationFilterSwitch.setSelected(true);
				prefs.setBooleanKey(
						"dortadex_conf_information_filter", true);
			}
			checkChangeNotify();
			break;
        case R.id.rl_read:
            // Reading and recommended-article entries start their activity and then play the
            // right-to-left transition, in the same order as the other forward navigations.
            startActivity(new Intent(getActivity(),ReadActivity.class));
            AppUtils.startAnimationRightToLeft(activity);
            break;
        case R.id.rl_recmart:
            startActivity(new Intent(getActivity(),ArticleRecommendActivity.class));
            AppUtils.startAnimationRightToLeft(activity);
            break;
		case R.id.cb_onlywifi:// 只在Wifi下开启图片显示
			if (prefs.getBooleanKey(
					"dortadex_conf_loadimg_only_wifi", true)) {
				onlyWifiSwitch.setSelected(false);
				prefs.setBooleanKey(
						"dortadex_conf_loadimg_only_wifi", false);
			} else {
				onlyWifiSwitch.setSelected(true);
				prefs.setBooleanKey(
						"dortadex_conf_loadimg_only_wifi", true);
			}
			checkChangeNotify();
			break;
		case R.id.cb_load_bitmap:// 是否显示图片
			if (prefs.getBooleanKey("dortadex_conf_loadimg", true)) {// 正常模式
				loadBitmapSwitch.setSelected(false);
				prefs.setBooleanKey("dortadex_conf_loadimg", false);
			} else {// 无图模式
				loadBitmapSwitch.setSelected(true);
				prefs.setBooleanKey("dortadex_conf_loadimg", true);
			}
			checkChangeNotify();
			break;
		case R.id.cb_keyword_light:// 关键字高亮
			if (prefs.getBooleanKey(
					"dortadex_conf_keyword_light", true)) {
				keywordLightSwitch.setSelected(false);
				prefs.setBooleanKey(
						"dortadex_conf_keyword_light", false);
			} else {
				keywordLightSwitch.setSelected(true);
				prefs.setBooleanKey(
						"dortadex_conf_keyword_light", true);
			}
			checkChangeNotify();
			break;
		case R.id.cb_sumtext:
			if (prefs.getBooleanKey("dortadex_conf_sumtext", true)) {
				sumTextSwitch.setSelected(false);
				prefs.setBooleanKey("dortadex_conf_sumtext", false);
			} else {
				sumTextSwitch.setSelected(true);
				prefs.setBooleanKey("dortadex_conf_sumtext", true);
			}
			checkChangeNotify();
			break;
		case R.id.cb_change_theme:
			// themeChangeNotify writes both DortadexApp.nightMode and dortadex_conf_theme, so this
			// check sees the new value on the next click.
			if (DortadexApp.nightMode) {// 夜间模式
				changeThemeSwitch.setSelected(false);
				themeChangeNotify(false);
			} else {
				changeThemeSwitch.setSelected(true);
				themeChangeNotify(true);
			}
			break;
		case R.id.rl_fontsize:// 设置字体大小
			showFontNightDialog();
			break;
		case R.id.rl_clearcache:
			clearCache();
			// The label is reset to 0B right after CacheClearTask is queued, rather than measured
			// again with getCacheSize.
			cacheSizeText.setText("0B");
			CustomToast.makeText(getActivity(), "清除缓存成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.init_setting_rl:
			Intent intentRecommend = new Intent(activity,
					RecommendActivity.class);
			// For this request, a result code of 57 sends the user to the login flow in
			// onActivityResult.
			intentRecommend.putExtra("is_setting", true);
			// Request code 56 opens the recommend screen in settings mode.
			startActivityForResult(intentRecommend, 56);
			AppUtils.startAnimationRightToLeft(activity);
			break;
		case R.id.rl_frienduse:
			// The HTML share text is added once raw, twice with its tags stripped by
			// Html.fromHtml, and then the share URL alone, giving four entries in that order.
			if (shareTexts == null && shareText == null) {
				shareTexts = new ArrayList<String>();
				shareText = new StringBuilder().append("基于大数据技术的互联网")
						.append(getResources().getString(R.string.app_name))
						.append("，以自主研发的互联网信息搜索及数据挖掘技术为监测平台，为客户提供实时的互联网信息监测服务，数据服务以及个性化报告服务。<br />赶快下载体验吧！")
						.append(AppInfo.shareUrl).toString();
				shareTexts.add(shareText);
				shareTexts.add(Html.fromHtml(shareText).toString());
				shareTexts.add(Html.fromHtml(shareText).toString());
				shareTexts.add(AppInfo.shareUrl);
			}
			// A new ShareHelper is built on every click, even when shareTexts is reused.
			shareHelper = new ShareHelper(activity, "我发现了一个很有用的手机App@"
					+ getResources().getString(R.string.app_name),
					AppInfo.shareUrl, shareTexts, "", null);
			startActivity(new Intent(activity, ShareActivity.class));
			AppUtils.startAnimationRightToLeft(activity);
			break;

		case R.id.rl_check_verson_update:
			AppInfo.getUpdateManager().checkAppUpdate(activity, true, true);
			break;

		case R.id.rl_scan_login:
			Intent sintent = new Intent(activity, MipcaActivityCapture.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing scanner instance in
			// the task instead of stacking a second one.
			sintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(sintent);
			AppUtils.startAnimationRightToLeft(activity);
			break;

		case R.id.rl_about:
			Intent aboutIntent = new Intent(activity, AboutActivity.class);
			startActivity(aboutIntent);
			AppUtils.startAnimationRightToLeft(activity);
			break;
		case R.id.rl_logout:// 退出登录
			// Logout does not happen here; exitDialog only shows the confirmation and attaches its
			// listeners.
			exitDialog();
			break;
		default:
			break;
		}
	}

	private void clearCache() {
		// Hands the work to TaskExecutor with a reference to this fragment; the caller updates the
		// label.
		TaskExecutor.getInstance().addTask(new CacheClearTask(this));

	}

	/**
	 * Sums the lengths of the entries directly inside dataDir/databases, without recursing. For
	 * example, files of 1024 and 2048 bytes give 3072, which DisplayUtil.formatFileSize turns into
	 * display text.
	 */
	private String getCacheSize() {
		long cacheSize = 0;
		String cacheUri = new StringBuilder().append(getActivity().getApplicationInfo().dataDir)
				.append("/databases")
				.toString();
		File cacheDirFile = new File(cacheUri);

		for (File file : cacheDirFile.listFiles()) {

			cacheSize += file.length();
		}

		return DisplayUtil.formatFileSize(cacheSize);

	}

	/**
	 * 设置字体
	 */
	public void showFontNightDialog() {
		// Creates a new dialog on every call.
		new FontNightDialog(activity).show();
	}

	/**
	 * 切换切换(包括图片模式和高亮模式)通知
	 */
	public void checkChangeNotify() {
		((ConfigChangeListener) getActivity()).onCheckedChanged();
	}

	/**
	 * 主题切换通知
	 */
	public void themeChangeNotify(boolean change) {
		// Persists the theme first, then updates the in-memory flag that loadSwitchStates and
		// onClick read, then restyles the switches, and only then tells the host, so the host sees
		// the new value.
		ConfigStore cs = ConfigStore.getInstance();
		cs.setBooleanKey("dortadex_conf_theme", change);

		DortadexApp.nightMode = change;

		applyIconBackgrounds(change);

		((ConfigChangeListener) getActivity()).onThemeChanged();

	}

	/**
	 * 通知头像变更
	 */
	private void notifyHeadChanged() {

		((ConfigChangeListener) getActivity()).onHeadChanged();

	}

	/**
	 * Night mode puts check_box_selector on the switches and app_new on the badge. Day mode puts
	 * the blue submenu drawable on the row icons and check_box_selector_blue on the switches.
	 */
	private void applyIconBackgrounds(boolean isNight) {

		if (isNight) {

			messageSwitch
					.setBackgroundResource(R.drawable.check_box_selector);
			soundSwitch.setBackgroundResource(R.drawable.check_box_selector);
			revibrateSwitch.setBackgroundResource(R.drawable.check_box_selector);
			onlyWifiSwitch.setBackgroundResource(R.drawable.check_box_selector);
			loadBitmapSwitch
					.setBackgroundResource(R.drawable.check_box_selector);
			keywordLightSwitch
					.setBackgroundResource(R.drawable.check_box_selector);
			sumTextSwitch.setBackgroundResource(R.drawable.check_box_selector);
			appNewIcon.setBackgroundResource(R.drawable.app_new);
			informationFilterSwitch
					.setBackgroundResource(R.drawable.check_box_selector);

		} else {
			soundNameIcon
					.setBackgroundResource(R.drawable.mm_submenu_blue);
			fontSizeIcon
					.setBackgroundResource(R.drawable.mm_submenu_blue);
			deviceIcon
					.setBackgroundResource(R.drawable.mm_submenu_blue);
			appNewBadge
					.setBackgroundResource(R.drawable.mm_submenu_blue);
			scanLoginIcon
					.setBackgroundResource(R.drawable.mm_submenu_blue);
			aboutIcon
					.setBackgroundResource(R.drawable.mm_submenu_blue);
            readIcon
                    .setBackgroundResource(R.drawable.mm_submenu_blue);
            recmartIcon
                    .setBackgroundResource(R.drawable.mm_submenu_blue);
			friendUseIcon
					.setBackgroundResource(R.drawable.mm_submenu_blue);

			messageSwitch
					.setBackgroundResource(R.drawable.check_box_selector_blue);
			soundSwitch
					.setBackgroundResource(R.drawable.check_box_selector_blue);
			revibrateSwitch
					.setBackgroundResource(R.drawable.check_box_selector_blue);
			onlyWifiSwitch
					.setBackgroundResource(R.drawable.check_box_selector_blue);
			loadBitmapSwitch
					.setBackgroundResource(R.drawable.check_box_selector_blue);
			keywordLightSwitch
					.setBackgroundResource(R.drawable.check_box_selector_blue);
			sumTextSwitch
					.setBackgroundResource(R.drawable.check_box_selector_blue);
			informationFilterSwitch
					.setBackgroundResource(R.drawable.check_box_selector_blue);
		}

	}

	public void getRingtoneList() {

		// Runs RingtoneListTask through TaskExecutor with this fragment; ringtoneMap is read
		// later, when a picked sound is displayed.
		TaskExecutor.getInstance().addTask(new RingtoneListTask(this));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 55 returns from the ringtone picker and 56 from the recommend screen, both
		// started in onClick; code 62 triggers notifyHeadChanged.
		switch (requestCode) {
		case 55:
			// A cancelled picker can deliver null data, or a null picked URI, and the next calls
			// then throw; the catch only prints the error, and the stored sound URI stays
			// unchanged because the throw comes before setStringKey.
			try {
				Uri uri;
				uri = (Uri) data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				ConfigManager.getInstance().setStringKey(
						"dortadex_conf_sound_uri", uri.toString());
				// Picking the entry equal to defaultRingtoneUri shows the default-sound label; any
				// other URI string is used as a key into ringtoneMap.
				if (defaultRingtoneUri.toString().equals(uri.toString())) {
					soundNameText.setText(getResources().getString(
							R.string.default_sound));
				} else {
					soundNameText.setText(ringtoneMap.get(uri.toString()));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 56:
			// Only result code 57 from the recommend screen leads to jumpToLoginActivity; other
			// results are ignored.
			if (resultCode == 57) {
				jumpToLoginActivity();
			}
			break;
		case 62:
			notifyHeadChanged();

			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void exitDialog() {

		// Built with DialogTheme and the prompt and logout-verification strings.
		final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(),
				R.style.DialogTheme, getResources().getString(R.string.prompt),
				getResources().getString(R.string.log_out_verification));

		confirmDialog.show();

		// Listeners are attached after show(), and each one receives this fragment and the dialog
		// instance.
		confirmDialog.setPositiveOnClickListener(new LogoutConfirmListener(
				this, confirmDialog));
		confirmDialog.setCancleOnClickListener(new LogoutCancelListener(this,
				confirmDialog));

	}

	public void jumpToLoginActivity() {

		// Auto-login is turned off before any teardown, so the next launch does not sign the user
		// back in from stored state.
		ConfigStore.getInstance().setBooleanKey(
				"dortadex_conf_is_auto_login", false);// 因为这里是log out

		// Stops push work and the user-action service first, then cancels queued requests, then
		// wipes app data and the database manager, and only then starts LoginActivity.
		PushManager.stopWork(getActivity());
		AppUtils.stopUserActionService(getActivity());

		RequestQueue.getInstance(DortadexApp.getApp()).cancleAll();
		AppDataCleaner.cleanApplicationData(getActivity());// 退出登录 清除sharepreference
															// 文件夹
		DatabaseManager.getInstance().clearManager(getActivity());

		Intent intent = new Intent();

		intent.setClass(getActivity(), LoginActivity.class); // 源地址和目标地址
		intent.putExtra("isSetting", true);
		// NEW_TASK combined with CLEAR_TASK removes every activity already in the task, so back
		// cannot return to settings; isSetting is passed as an extra.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		// Finishes the host activity after LoginActivity has been started.
		getActivity().finish();

	}
	
	public void changPushReciveStatus(int reciveStatus){
		// Builds a relative path from the phone id stored in ConfigStore and the status. For
		// example, phone id abc with status 1 gives
		// /baidu/token.do?p=changPushStatus&f_vuser_id=abc&pstatus=1.
		String entity = new StringBuilder()
				.append("/baidu/token.do?p=changPushStatus&f_vuser_id=")
				.append(ConfigStore.getInstance().getStringKey("dortadex_phone_id", "")).append("&pstatus=")
				.append(reciveStatus).toString();
		// Sent with a null first argument and the code 248 together with the built path.
		RequestManager.getInstance().requestServerPush(null, 248,entity);
	}

	@Override
	public void onCompleted(HttpRequestTask source, Object result) {
		
	}

	@Override
	public void onError(HttpRequestTask source, Exception eErrorException) {
		
	}

	@Override
	public Context getContext() {
		// Returns the activity stored in onAttach, so it is null until the fragment is attached.
		return activity;
	}


}
