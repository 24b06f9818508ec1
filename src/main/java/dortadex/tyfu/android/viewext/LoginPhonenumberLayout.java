/*
 * Runs a phone-number login screen. The user types a mobile number, the view looks up which
 * systems that number belongs to, picks a server or asks the user to pick one, requests an SMS
 * code and then logs in with that code. Requests go through RequestManager with numeric task IDs,
 * and onCompleted and onError route each reply by that ID: 0xe1 is the system list, 0x74 the code
 * request, 0x75 the code check, 0x73 the login and 0xa0 the guest login. serverListStatus and
 * serverList decide what a get-code click does, and devToken and loginToken carry from the code
 * check into the final login. ConfigStore keeps the chosen server URL and the last phone number
 * across sessions, repeatSend schedules a task every second for the resend countdown, and a
 * registered SMS receiver can fill the code in.
 */
package dortadex.tyfu.android.viewext;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.ServerInfo;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.ui.RegistActivity;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.ImageUtil;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.ConnectException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.conn.HttpHostConnectException;

/**
 * The view is also a TextWatcher on the phone field, so afterTextChanged can start a system-list
 * lookup on each edit.
 */
public class LoginPhonenumberLayout extends LoginBaseLayout implements TextWatcher{
	private String phoneNumber;
	/**
	 * Device token from AppUtils.encrypt of the package name, phone number and androidId.
	 * loginByPhone creates it, or login builds it lazily; it is then reused by the code check and
	 * the final login and stored by saveUserInfo.
	 */
	private String devToken;
	/**
	 * Token returned by a successful code check (task 0x75); it is sent with the final login
	 * request and persisted in saveUserInfo.
	 */
	private String loginToken;
	/**
	 * Last phone number stored in ConfigStore, reread before each comparison with the current
	 * input; it is empty in username/password mode.
	 */
	private String savedPhone;
	/**
	 * Resend countdown in seconds: repeatSend starts it at 59, and login and the failure paths set
	 * it to -1.
	 */
	int countdown;
	private IntentFilter smsFilter;
	private SmsReceiver smsReceiver;
	EditText phoneEdit;
	private EditText pwdEdit;
	private Button loginButton;
	private RelativeLayout loginLayout;
	boolean codeEnabled;
	private Button getCodeButton;
	private Timer countdownTimer;
	TimerTask repeatSendTask;
	/**
	 * Taps on the face image; the fifth tap opens the configuration dialog, and message 1 resets
	 * the count.
	 */
	private int clickCount = 0;
	private Timer clickTimer;
	private TimerTask clickTask;
	ImageView deletePhoneView;
	private int loginMethods;
	private String packageName;
	int pendingState;
	private int serverListStatus;// 0、未获取 1、获取中 2、获取成功 3、获取失败
	private int serverListRetries; // 请求system list的重试次数，≤3
	private boolean testMode = false; // 测试环境开关
	/**
	 * Systems the entered number belongs to, replaced by each list reply. Its size decides between
	 * direct login (one entry) and the server picker (several).
	 */
	private ArrayList<ServerInfo> serverList; // server list
	TextView systemSelectView;
	String baseUrl;
	String systemName;

	public LoginPhonenumberLayout(Context context) {
		super(context);
	}
	
	public LoginPhonenumberLayout(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	/**
	 * Handles messages posted to this view's handler. Message 1 resets the tap counter, 3 updates
	 * the resend button from the countdown value in arg1, and 4 and 5 pass GONE or VISIBLE to
	 * setPbRlvisible.
	 */
	@Override
	public void handleMessageByMsg(Message msg) {
		switch (msg.what) {
		case 1: 
			clickCount=0;
			clickTimer = null;
			clickTask = null;
			break;
		case 3:
			// A negative value ends the countdown: the timer stops and the button gets back its
			// enabled get-code label.
			if (msg.arg1<0) {
				if(countdownTimer !=null)
				countdownTimer.cancel();
				setGetcode(getResources().getString(R.string.aquire_auth_code), true);
				codeEnabled = true;
			}else if(msg.arg1<10){
				// Pads single digits so the label keeps two digits: arg1 = 7 gives the reacquire
				// text followed by (07), while 23 gives (23).
				setGetcode(getResources().getString(R.string.reacquire) + "(0"+msg.arg1+")", false);
				codeEnabled = false;
			}else {
				setGetcode(getResources().getString(R.string.reacquire) + "("+msg.arg1+")", false);
				codeEnabled = false;
			}
			break;	
		case 4:
			setPbRlvisible(View.GONE);
			break;
		case 5:
			setPbRlvisible(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/**
	 * A null label keeps the current text, which lets textWatcherAfterChanged toggle only the
	 * enabled state.
	 */
	public void setGetcode(String string, boolean enabled){
		getCodeButton.setEnabled(enabled);
		if (string!=null) {
			getCodeButton.setText(string);
		}
		
	}
	/**
	 * Inflates the layout and wires the clickable views to onClick. It fills in the phone field
	 * and, for a valid number outside the two special packages, starts the system-list lookup at
	 * once.
	 */
	@Override
	public void initView() {
		packageName = context.getPackageName();
		inflate(context, R.layout.dortadex_user_login_phonenumber, this);
		pendingState = -1;
		codeEnabled = false;
		loginButton = (Button) findViewById(R.id.btn_login);
		phoneEdit = (EditText) findViewById(R.id.edt_name_login);
		pwdEdit = (EditText) findViewById(R.id.edt_pwd_login);
		getCodeButton = (Button) findViewById(R.id.getcode);
		TextView registTx = (TextView) findViewById(R.id.regist);
		Button registButton = (Button) findViewById(R.id.btn_regist);
		Button youkeButton = (Button) findViewById(R.id.btn_youke);
		RadioButton chinese = (RadioButton) findViewById(R.id.chinese);
		RadioButton english = (RadioButton) findViewById(R.id.english);
		// Only the English button's checked state is set here, from the stored language value.
		english.setChecked("en".equals(ConfigStore.getInstance().getStringKey(ConfigStore.APPLICATION_LANGUAGE, "")));

		
		loginLayout = (RelativeLayout) findViewById(R.id.login_rl);
		deletePhoneView = (ImageView) findViewById(R.id.delete_phone);
		systemSelectView = (TextView) findViewById(R.id.tv_selected_system);
		systemSelectView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);     
		Animation a = AnimationUtils.loadAnimation(context, R.anim.login_down_up);
		loginLayout.startAnimation(a);
		
		findViewById(R.id.face).setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registTx.setOnClickListener(this);
		registButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		youkeButton.setOnClickListener(this);
	    
		chinese.setOnClickListener(this);
		english.setOnClickListener(this);
		deletePhoneView.setOnClickListener(this);
		systemSelectView.setOnClickListener(this);

		// In username/password mode the stored phone number is not reused, so the field falls back
		// to the SIM line number.
		boolean isusernamePwd = ConfigStore.getInstance().getBooleanKey("dortadex_conf_is_username_pwd", false);
		savedPhone = isusernamePwd ? "" : (ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", ""));
		if (TextUtils.isEmpty(savedPhone)) {
			// getLine1Number gives whatever number the SIM or carrier reports, which may be null
			// or empty and leave the field blank.
			TelephonyManager phoneManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
			String phone = phoneManager.getLine1Number();
			phoneEdit.setText(phone);
		} else {
			phoneEdit.setText(savedPhone);
		}
		// A leading +86 is removed before validation, so a number read in international form can
		// still pass isMobileNO.
		String name=stripCountryCode(phoneEdit.getText().toString().trim());
		if (TextUtils.isEmpty(name)) {
			getCodeButton.setEnabled(false);
			codeEnabled = false;
		}else if (AppUtils.isMobileNO(name)){
			phoneNumber = name;
			if (!"dortadex.mobilezj.android".equals(packageName) &&
					!"dortadex.bgplatform.android".equals(packageName) ){
				// 未登录时，获取系统列表
				serverListRetries = 0;
				// The two special packages skip the lookup here; their get-code click requests the
				// code directly instead.
				requestSystemList(phoneNumber);
				codeEnabled = true;
			}
			
		}
		phoneEdit.requestFocus();
		// phoneEdit ends up with two watchers: textWatcher here, and this view itself, added at
		// the end of initView, whose afterTextChanged drives the list lookup.
		phoneEdit.addTextChangedListener(textWatcher);
		pwdEdit.addTextChangedListener(textWatcher);

		// The cast requires the login_methods property to be an Integer.
		loginMethods = ((Integer)AppConfig.getInstance().getKeyByPropertyName(context,
				"login_methods")).intValue();

		Object isexists = AppConfig.getInstance().getKeyByPropertyName(
				context, "isshowregist");
		if (((Boolean) isexists).booleanValue()) {
			registTx.setVisibility(View.VISIBLE);
		}
		setPbRlvisible(View.VISIBLE);
		
		phoneEdit.addTextChangedListener(this);
		phoneEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		
	}
	
	public void setPbRlvisible(int visible){
		if (loginMethods !=2) {
		}
	}
	/**
	 * Dispatches every click listener registered in initView by view ID.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face:
			if(!"dortadex.zqyq.android".equals(packageName)){
				// Each tap cancels the pending ClickResetTask and schedules a new one 500 ms
				// later; the zqyq package ignores these taps.
				clickCount ++;
				if (clickTimer!=null) {
					clickTimer.cancel();
					clickTask.cancel();
				}
				clickTimer = new Timer();
				clickTask = new ClickResetTask(this);
				clickTimer.schedule(clickTask, 500);
				// The dialog opens on the fifth tap and again on each later tap until the count is
				// reset.
				if(clickCount>=5){
					showConfigurationDialog();
				}
			}
			break;

		case R.id.delete_phone:
			phoneEdit.setText("");
			deletePhoneView.setVisibility(View.GONE);
			break;
		case R.id.getcode:
			// Leaving test mode clears the stored system name and URL and requests a fresh list.
			// The click then goes on through the checks below, which now see serverListStatus as
			// 1, the loading state.
			if (testMode) { // 退出测试模式
				testMode = false;
				ConfigStore.getInstance().setStringKey("dortadex_user_system_name", "");
				ConfigStore.getInstance().setStringKey("dortadex_base_url", "");
				requestSystemList(stripCountryCode(phoneEdit.getText().toString()).trim());
			}
			// 特殊包名，直接获取验证码
			if ("dortadex.mobilezj.android".equals(packageName) ||
					"dortadex.bgplatform.android".equals(packageName) ) {
				// Special packages have no system list, so they validate the number and send the
				// code at once.
				String name=stripCountryCode(phoneEdit.getText().toString().trim());
				if (name!=null&&!TextUtils.isEmpty(name) && AppUtils.isMobileNO(name)) {
					phoneNumber = name;
					loginByPhone();
				} else {
					CustomToast.makeText(context, R.string.mob_incorrect_format, Toast.LENGTH_SHORT).show();
				}

				break;
			}


			// 1、系统列表获取中，提示并重新获取
			if (serverListStatus == 1) {
				// While a lookup is pending, the click restarts it with a fresh retry count
				// instead of waiting.
				CustomToast.makeText(context, "网络连接中请稍等", Toast.LENGTH_SHORT).show();
				serverListRetries = 0;
				requestSystemList(phoneNumber);
				break;
			}
			// 未获取或获取失败的，按当前输入的手机号重新获取
			if(serverListStatus == 0 || serverListStatus == 3){
				// Status 0 or 3 means no usable list yet, so the current input is validated and
				// looked up; this click sends no code.
				String name=stripCountryCode(phoneEdit.getText().toString().trim());
				if (name != null && !TextUtils.isEmpty(name) && AppUtils.isMobileNO(name)) {
					phoneNumber = name;
					requestSystemList(phoneNumber);
				} else {
					CustomToast.makeText(context, R.string.mob_incorrect_format, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// 2、请求完成，list为空，弹出提示
			if (serverList == null || serverList.size() == 0) {
				CustomToast.makeText(context, R.string.get_user_system_list_fail, Toast.LENGTH_SHORT).show();

				break;
			}
			// 3、系统列表>1，判断sp中保存的服务器地址和手机号是否存在
			//          不存在，弹窗选择
			//          存在，判断保存的手机号跟当前输入的phoneNumber是否相同
			//             相同，直接登录
			//              不同，弹窗
			// 4、系统列表=1，直接走登录流程，发送动态密码
			if (serverList.size() > 1) {
				// With several systems, a saved server is reused only when the URL and the saved
				// phone both exist and that phone equals the current number; otherwise the picker
				// opens.
				if(!AppUtils.isMobileNO(phoneNumber)){
					CustomToast.makeText(context, R.string.mob_incorrect_format, Toast.LENGTH_SHORT).show();
				}else{
					baseUrl = ConfigStore.getInstance().getStringKey("dortadex_base_url", "");
					savedPhone = ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", "");
					if (baseUrl == null || baseUrl.isEmpty() ||
							savedPhone == null || savedPhone.isEmpty() ||
							!phoneNumber.equals(savedPhone)) {
						showServerDialog();
					} else {
						loginByPhone();
					}
				}
			} else if (serverList.size() == 1) {
				// A single system is chosen automatically and stored with the phone number before
				// the code request, so later checks find it saved.
				ConfigStore.getInstance().setStringKey("dortadex_conf_current_phonenumber", phoneNumber);
				ConfigStore.getInstance().setStringKey("dortadex_user_system_name", serverList.get(0).getServName());
				ConfigStore.getInstance().setStringKey("dortadex_base_url", serverList.get(0).getServIP());
				loginByPhone();
			}
        break;
		case R.id.tv_selected_system:
			showServerDialog();
			break;
		case R.id.btn_login:
			login();
			break;			
		case R.id.regist:
			openRegister();
			break;
		case R.id.english:
			changeLanguage("en");
			break;
		case R.id.chinese:
			changeLanguage("zh");
			break;
		case R.id.btn_regist:
			openRegister();
			break;
		case R.id.btn_youke:
			guestLogin2();
			break;
		default:
			break;
		}
	}

	/**
	 * Requests an SMS code for phoneNumber, which must already hold a valid number. It derives
	 * devToken, starts the 59-second resend countdown and clears the username/password flag. It
	 * then sends check_login without a code as task 116 (0x74, handled by getCodeOver) and
	 * registers the SMS receiver so the code can be filled in.
	 */
	final void loginByPhone() {
		devToken = AppUtils.encrypt(
				DortadexApp.getApp().getPackageName(), phoneNumber, androidId);
		repeatSend();
		ConfigStore.getInstance().setBooleanKey("dortadex_conf_is_username_pwd", false);
		RequestManager.getInstance().check_login(this, phoneNumber, null,
				devToken, null, 116);
		regSmsReceiver();
	}

	/**
	 * 得到用户所属系统列表
	 * @param phoneNum
	 */
	private void requestSystemList(String phoneNum) {
		// The lookup is marked in progress before sending, so a get-code click during the request
		// restarts it instead of using an old list; the reply returns as task 0xe1 (225).
		serverListStatus = 1;
		RequestManager.getInstance().getUserSystemList(this, phoneNum, 0xe1);
	}

	public void regSmsReceiver() {
		// The null check stops a second receiver from being registered; unregisterReceiver nulls
		// both fields so the next code request registers again.
		if (smsReceiver == null || smsFilter == null) {
			smsReceiver = new SmsReceiver();
			smsFilter = new IntentFilter();
			smsFilter.setPriority(1000);
			smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
			context.registerReceiver(smsReceiver, smsFilter);
		}
	}



	private void openRegister() {
		// The cast requires this view to be hosted by an Activity; the result comes back with
		// request code 0x3a.
		Intent intent = new Intent(context, RegistActivity.class);
		((Activity) context).startActivityForResult(intent, 0x3a);
	}

	/**
	 * Guest login builds its device token from the fixed identity "guest" instead of a phone
	 * number, and the reply returns as task 0xa0.
	 */
	private void guestLogin2() {
		showProgressDialog(getResources().getString(
				R.string.initializing_data));
		String devToken = AppUtils.encrypt(DortadexApp
				.getApp().getPackageName(), "guest", androidId);
		RequestManager.getInstance().guestLogin(this,
				devToken, 0xa0);
	}

	/**
	 * This is the second step of code login. It validates the number and the typed code and sends
	 * them as task 0x75; on success, checkOver issues the real login as task 0x73.
	 */
	@Override
	public void login() {
		countdown=-1;
		ConfigStore.getInstance().setBooleanKey("dortadex_conf_is_username_pwd", false);
		ConfigStore.getInstance().setBooleanKey("dortadex_conf_guest", false);
		AppUtils.hideSoftInputFromWindow(pwdEdit);
		if (judgeInvalidate()) {
			showProgressDialog(getResources().getString(R.string.signing));
			String phoneNumber = stripCountryCode(phoneEdit.getText().toString());
			// devToken is empty when no code was requested in this view, for example when the code
			// is typed from an earlier SMS, so it is rebuilt the same way loginByPhone builds it.
			if (devToken == null || devToken.length() <= 0) {
				devToken = AppUtils
						.encrypt(DortadexApp.getApp().getPackageName(),
								phoneNumber, androidId);
			}
			RequestManager.getInstance().check_login(this, phoneNumber,
					pwdEdit.getText().toString(), devToken, null, 0x75);

	
		}

		
	}

	/**
	 * Persists the logged-in account to ConfigStore: the phone number from the field without +86,
	 * loginToken, devToken and the profile fields. It also stores a separate per-user device ID
	 * derived from the username.
	 */
	public void saveUserInfo(String id, String realname, String name,
			String company) {
		ConfigStore.getInstance().setStringKey(
				"dortadex_conf_current_phonenumber",
				stripCountryCode(phoneEdit.getText().toString()));
		ConfigStore.getInstance().setStringKey("dortadex_conf_token",
				loginToken);
		ConfigStore.getInstance().setStringKey("dortadex_conf_devid",
				devToken);
		ConfigStore.getInstance().setStringKey(
				"dortadex_key_real_name", realname);
		ConfigStore.getInstance().setStringKey(
				"dortadex_account_username", name);
		ConfigStore.getInstance().setStringKey(
				"dortadex_account_id", id);
		ConfigStore.getInstance().setStringKey("dortadex_key_company",
				company);
		String userDevid = AppUtils.encrypt(DortadexApp
				.getApp().getPackageName(), name, androidId);
		ConfigStore.getInstance().setStringKey(
				"dortadex_conf_user_devid", userDevid);

		// Database and chat setup run only after all account keys are stored.
		initDBManager();
		HuanxinManager.getInstance().init(context.getApplicationContext());

	}


	/**
	 * Returns true only when the number passes isMobileNO and the code is non-empty; the first
	 * check that fails shows its own toast.
	 */
	public boolean judgeInvalidate() {
		boolean isInvalidate = false;
		String phoneNumber = stripCountryCode(phoneEdit.getText().toString());
		String code = pwdEdit.getText().toString();
		if (!AppUtils.isMobileNO(phoneNumber)) {
			CustomToast.makeText(context, R.string.mob_incorrect_format, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(code)) {
			CustomToast.makeText(context, R.string.code_can_not_empty, Toast.LENGTH_SHORT).show();
		} else {
			isInvalidate = true;
		}

		return isInvalidate;
	}

	/**
	 * Handles the final login reply (task 0x73). On success it saves the account and asks for
	 * navigation data, tagged with the stored phone number, as task 0x69. On failure it shows a
	 * deactivated-user or generic message and hides the progress dialog.
	 */
	public void loginOver(JSONObject json) throws Exception {
		if (json != null) {
			boolean result = json.getBoolean("result")
					.booleanValue();
			String errMsg = json.getString("errmsg");
			if (result) {
				String id = json.getString("id");
				String realname = json.getString("vrealname");
				String name = json.getString("username");
				String company = json.getString("realname");
				if (!TextUtils.isEmpty(realname)) {
					// vrealname arrives URL-encoded and is decoded as UTF-8; the company value is
					// read from the realname key.
					realname = URLDecoder.decode(realname, "utf-8");
				}
				
				saveUserInfo(id, realname, name, company);
				// The tag is read back after saveUserInfo, so it is the stripped number just
				// stored, giving "tag/" followed by that number.
				String tag = ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber","" );
				RequestManager.getInstance().requestNavigationListData(this,0x69,"tag/"+tag);

			} else {
				if ("error.user.notinuse".equals(errMsg)) { // error.user.notinuse 不活跃用户
					CustomToast.makeText(context, R.string.user_deactivated, Toast.LENGTH_SHORT).show();
				} else {
					CustomToast.makeText(context, R.string.login_fial, Toast.LENGTH_SHORT).show();
				}
				cancelProgressDialog();

			}

		}
	}

	/**
	 * Handles the code-request reply (task 0x74). Success is recognised only by +OK: inside
	 * errmsg; any other text stops the countdown and shows a message picked by the exact error
	 * string, with a generic fallback.
	 */
	public void getCodeOver(JSONObject json) throws Exception {
		if (json != null) {
			String errMsg = json.getString("errmsg");
			if (!errMsg.contains("+OK:")) {
				countdown=-1 ;
				if ("-ERR:VirtualUserNotExits".equals(errMsg)) {
					CustomToast.makeText(context, R.string.phone_number_registered_tip, Toast.LENGTH_SHORT).show();
				} else if ("-ERR:AnotherDevIsUsing".equals(errMsg)) {
					CustomToast.makeText(context, R.string.phone_number_occupancy_tip, Toast.LENGTH_SHORT).show();
				}else if("-ERR:InvalidStatus".equals(errMsg)){
					CustomToast.makeText(context, R.string.phone_number_disable_tip, Toast.LENGTH_SHORT).show();
				}else if("-ERR:InvalidNumber".equals(errMsg)){
					CustomToast.makeText(context, R.string.mob_incorrect_format, Toast.LENGTH_SHORT).show();
				}
				
				else if("-ERR:CantSendSMS".equals(errMsg)){   // 短信通道发送失败
					CustomToast.makeText(context, R.string.sms_channel_fails_tip, Toast.LENGTH_SHORT).show();
				}
				else{
					CustomToast.makeText(context, R.string.get_code_fails_tip, Toast.LENGTH_SHORT).show();
				}

			}
		}

	}

	/**
	 * Starts a 59-second countdown: a new Timer runs RepeatSendTask at once and then every 1000
	 * ms. Any earlier task is cancelled first, so only one task drives the countdown field.
	 */
	public void repeatSend() {
		countdown = 59;
		countdownTimer = new Timer();
		if(repeatSendTask!=null){
			repeatSendTask.cancel();
		}
		repeatSendTask = new RepeatSendTask(this);
		countdownTimer.schedule(repeatSendTask,0,1000);
	}

	/**
	 * Handles the code-check reply (task 0x75). On success it keeps the returned token and repeats
	 * check_login with the same number, code and devToken plus that token, as task 0x73. On
	 * failure it ends the progress dialog and reports a wrong code.
	 */
	public void checkOver(JSONObject json) throws Exception {
		if (json != null) {
			boolean result = json.getBoolean("result")
					.booleanValue();
			if (result) { // 校验成功
				loginToken = json.getString("token");
				RequestManager.getInstance().check_login(this,
						stripCountryCode(phoneEdit.getText().toString()), pwdEdit.getText()
								.toString(), devToken, loginToken, 0x73);

			} else {
				cancelProgressDialog();
				CustomToast.makeText(context,
						context.getResources().getString(R.string.yanzhengma_fail), Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Works like loginOver for task 0xa0 but first flags the session as a guest; the navigation
	 * tag still comes from the phone number that saveUserInfo takes from the field.
	 */
	public void guestLoginOver(JSONObject json) throws Exception {
		if (json != null) {
			boolean result = json.getBoolean("result")
					.booleanValue();
			if (result) {
				ConfigStore.getInstance().setBooleanKey("dortadex_conf_guest",true);
				String id = json.getString("id");
				String realname = json.getString("vrealname");
				String name = json.getString("username");
				String company = json.getString("realname");
				if (!TextUtils.isEmpty(realname)) {
					realname = URLDecoder.decode(realname, "utf-8");
				}
				saveUserInfo(id, realname, name, company);
				String tag = ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber","" );
				RequestManager.getInstance().requestNavigationListData(this,0x69,"tag/"+tag);

			} else {
				CustomToast.makeText(context, R.string.login_fial, Toast.LENGTH_SHORT).show();
				cancelProgressDialog();
			}
		}
	}

	/**
	 * Routes each successful HTTP reply: the base class's publicMethod sees it first, then the
	 * task ID picks the handler. Any exception from parsing or a handler hides the progress
	 * dialog, resets the countdown and goes to ErrorHandler.
	 */
	@Override
	public void onCompleted(HttpRequestTask task, Object returnObj) {

		int taskID = task.getTaskID();
		JSONObject json;
		try {
			Logger.e("DortadexApp",
					"——onCompleted = " + returnObj.toString()+" "+this.getClass().getName());
			if (returnObj != null) {
				json = JSON.parseObject(returnObj.toString());

				super.publicMethod(task, returnObj, taskID, json);
				if (taskID == 0x74) {
					getCodeOver(json);
				} else if (taskID == 0x75) {
					// 校验动态验证码
					checkOver(json);
					// The SMS receiver is released once the code has been checked, whatever the
					// result.
					unregisterReceiver();
				} else if (taskID == 0x73) { // 登录
					loginOver(json);
				}else if (taskID == 0xa0) {
					guestLoginOver(json);
					
				} else if (taskID == 0x99) {
					// Task 0x99 only stops the countdown timer.
					if (countdownTimer != null) {
						countdownTimer.cancel();
					}
				} else if (taskID == 225) {
					getSystemListOver(json);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			cancelProgressDialog();
			countdown =-1;
			ErrorHandler.getInstance().handleErrorMessage(e);
		} 

	}
	/**
	 * Opens the server picker. The local named systemName holds the stored phone number, and
	 * isChangedNum is true when none is stored or it differs from the current input.
	 */
	private void showServerDialog() {
		String systemName  = ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", "");
		String num = stripCountryCode(phoneEdit.getText().toString());
		boolean isChangedNum = systemName == null || TextUtils.isEmpty(systemName) || !num.equals(systemName);
		ServerPickerDialog ServerPickerDialog = new ServerPickerDialog(this,  this.context, serverList, isChangedNum, num, systemName);
		ServerPickerDialog.showAtLocation(this, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 处理获取到的系统列表
	 */
	public void getSystemListOver(JSONObject json) {
		// The old list is emptied and the status set to 2 before the reply is checked. A null,
		// Empty or other failed reply therefore still counts as finished, and the next get-code
		// click reports an empty list instead of looking up again.
		if (serverList != null) {
			serverList.clear();
		}
		serverListStatus = 2;
		if (json != null) {
			String result = json.getString("result");
			if ("OK".equals(result)) {
				JSONArray arr = json.getJSONArray("data");
				// Entries are parsed into ServerInfo objects; one entry hides the selector and
				// several show it.
				serverList = (ArrayList<ServerInfo>) JSON.parseArray(arr.toString(), ServerInfo.class);
				if (serverList == null || serverList.size() == 0){
					// 未绑定任何服务器信息，不做处理
				} else if (serverList.size() == 1){
					systemSelectView.setVisibility(View.GONE);
				} else {
					systemSelectView.setVisibility(View.VISIBLE);
					systemSelectView.setClickable(true);
					savedPhone = ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", "");
					String baseUrl = ConfigStore.getInstance().getStringKey("dortadex_base_url", "");
					// The selector shows a prompt unless this number already has a saved server;
					// then it shows the stored system name, or a placeholder when that name is
					// empty.
					if ("".equals(savedPhone) || !phoneNumber.equals(savedPhone) || "".equals(baseUrl)) {
						systemSelectView.setText("请选择服务器");
					} else {
						systemName = ConfigStore.getInstance().getStringKey("dortadex_user_system_name", "");
						systemSelectView.setText("".equals(systemName) ? "未命名服务器" : systemName);
					}
				}
			} else if ("Empty".equals(result)){
				CustomToast.makeText(context, context.getResources().getString(R.string.get_user_system_list_fail), Toast.LENGTH_SHORT).show();
			} else if ("The request's phoneNum is empty.".equals(result)) {
				CustomToast.makeText(context,
						context.getResources().getString(R.string.phone_num_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			CustomToast.makeText(context, "请求服务器失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Handles failed requests. For the login, code and list tasks, unknown-host and connect errors
	 * mark the list as failed without retrying. Other errors retry the list task (0xe1) and show a
	 * timeout message for the other three tasks.
	 */
	@Override
	public void onError(HttpRequestTask task, Exception e) {
		e.printStackTrace();
		cancelProgressDialog();
		int taskID = task.getTaskID();
		
		// 登录、验证码及系统列表请求失败
		if (taskID==0x73||taskID==0x74||taskID==0x75 || taskID == 0xe1) {
			if ((e instanceof UnknownHostException)
					|| (e instanceof HttpHostConnectException)) {
				CustomToast.makeText(context,
						context.getResources().getString(R.string.connect_exception), Toast.LENGTH_SHORT).show();
				// Setting status 3 makes the next get-code click run the list lookup again.
				serverListStatus = 3;
			}else if (e instanceof ConnectException){
				e.getMessage();
				CustomToast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
				serverListStatus = 3;
			}
			
			else {

				if (taskID != 0xe1)
				{
					serverListStatus = 3;
					CustomToast.makeText(context,
							context.getResources().getString(R.string.connect_timeout), Toast.LENGTH_SHORT).show();
				}

				// The first attempt fails with retries at 0, so a retry is sent and the count
				// becomes 1; after failures with 1 and 2 the count reaches 3. The fourth failure
				// sees 3, resets the counter, marks failure and returns early, which skips the
				// countdown reset below.
				if (taskID == 0xe1){ // 重试3次
					if (serverListRetries == 3) {
						CustomToast.makeText(context, "当前网络异常，请检查网络连接后重试！", Toast.LENGTH_SHORT).show();
						serverListRetries = 0; // reset
						serverListStatus = 3;
						return;
					}
					
					if (serverListRetries < 3) {
						requestSystemList(phoneNumber);
						serverListRetries ++;
					}
				}
			}
		}
		
	
		
		countdown =-1 ;
	}
	
	public void receiveSms(String sms) {
		// Only messages containing the code marker phrase are used. The regex keeps the first run
		// of six digits, so a body containing 123456 yields 123456, and a body without six digits
		// is left unchanged.
		if (sms.contains("您的动态密码为")) {
			String sm = sms.replaceAll(".*?(\\d{6}).*", "$1");
			pwdEdit.setText("");
			pwdEdit.append(sm);
		}
	}

	@Override
	public void unregisterReceiver(){
		// Calling this with no receiver registered does nothing; nulling both fields lets
		// regSmsReceiver register again later.
		if (smsReceiver!=null) {
			context.unregisterReceiver(smsReceiver);
			smsFilter=null;
			smsReceiver=null;
		}
	}
	// 监听输入框变化，控制获取验证码按钮是否可以点击
	@Override
	public void textWatcherAfterChanged() {
		// The button follows the stripped input: empty disables it, anything else enables it and
		// shows the delete icon while the field has focus. Full number validation happens only on
		// click.
		String codeNum=stripCountryCode(phoneEdit.getText().toString()).trim();
		boolean isCodeNumEmpty=codeNum.length() <= 0;
		if (isCodeNumEmpty) {
			setGetcode(null, false);
			codeEnabled = false;
		} else {
			setGetcode(null, true);
			deletePhoneView
					.setVisibility(phoneEdit.isFocused() ? View.VISIBLE
							: View.GONE);
			codeEnabled = true;
		}
	}

	/**
	 * Reads the pdus extra of SMS_RECEIVED broadcasts and passes each message part's body to
	 * receiveSms separately.
	 */
	private class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			 Bundle bundle = intent.getExtras();
	                Object[] sp = (Object[]) bundle.get("pdus");
	                for (Object p : sp) {
	                    SmsMessage smsMessage =
	                            SmsMessage.createFromPdu((byte[]) p);
	                    String mServiceCenter = smsMessage.getDisplayMessageBody();
	                    receiveSms(mServiceCenter);
	                   

	                }
			
		}
	}

	/**
	 * remove the country code +86 from phone
	 */
	final String stripCountryCode(String phone) {
		// Null passes through unchanged, and only a leading +86 is removed and the rest trimmed:
		// "+86 12345" gives "12345", while "0086" stays as it is.
		if(phone == null){
			return phone;
		}
		if (phone.startsWith("+86")) {
			return phone.replaceFirst("\\+86", "").trim();
		} else {
			return phone;
		}
	}

	
	/**
	 * 重新打开登录界面
	 */
	public void changeLanguage(String locale) {
		ConfigStore.getInstance().setStringKey(ConfigStore.APPLICATION_LANGUAGE, locale); // applied again at the next start
		DortadexApp.getApp().setLanguage(locale);
		// The login screen restarts so its layouts load in the new language; context must be an
		// Activity for the finish call.
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	/**
	 * Stops the countdown and tap-reset timers; the SMS receiver is released separately by
	 * unregisterReceiver.
	 */
	@Override
	public void exist() {
		if (countdownTimer!=null) {
			countdownTimer.cancel();
		}
		if (clickTimer!=null) {
			clickTimer.cancel();
		}
		
		
	}

	/**
	 * Clears the backgrounds of the login views and passes their image views to
	 * ImageUtil.recycleXmlImageView, leaving the views without their artwork, so it belongs to
	 * teardown.
	 */
	public void releaseRes() {
		RelativeLayout loginRl = (RelativeLayout) findViewById(R.id.rl_login_view);
		loginRl.setBackgroundResource(0);
		RelativeLayout input = (RelativeLayout) findViewById(R.id.input);
		input.setBackgroundResource(0);
		RelativeLayout inputPsw = (RelativeLayout) findViewById(R.id.input_psw);
		inputPsw.setBackgroundResource(0);
		
		ImageView face = (ImageView) findViewById(R.id.face);
		ImageUtil.recycleXmlImageView(face);
		ImageView phone = (ImageView) findViewById(R.id.tv);
		ImageUtil.recycleXmlImageView(phone);
		ImageView deletePhone = (ImageView) findViewById(R.id.delete_phone);
		ImageUtil.recycleXmlImageView(deletePhone);
		ImageView tvPsw = (ImageView) findViewById(R.id.tv_psw);
		ImageUtil.recycleXmlImageView(tvPsw);
		
		Button getcode = (Button) findViewById(R.id.getcode);
		getcode.setBackgroundResource(0);
		Button login = (Button) findViewById(R.id.btn_login);
		login.setBackgroundResource(0);
		Button registration = (Button) findViewById(R.id.btn_regist);
		registration.setBackgroundResource(0);
		Button touristMode = (Button) findViewById(R.id.btn_youke);
		touristMode.setBackgroundResource(0);

	}

	/*
	 *  获取当前手机号所属系统列表
	 *  注：只有非特殊包名的情况才能进入此判断
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// 特殊包名，不获取系统列表
		if ("dortadex.mobilezj.android".equals(packageName) ||
				"dortadex.bgplatform.android".equals(packageName)) {
			// Special packages never look up systems, so an edit only updates the button through
			// the other watcher.
			return;
		}
		// Each edit that yields a valid number starts a fresh lookup with the retry count reset;
		// in test mode it requests the code directly instead.
		phoneNumber = stripCountryCode(phoneEdit.getText().toString().trim());
		String num = phoneNumber;
		// 非有效手机号时隐藏系统选择
		if (num == null || TextUtils.isEmpty(num) || !AppUtils.isMobileNO(num)) {
			// An incomplete or invalid number hides the system selector and sends nothing.
			systemSelectView.setVisibility(View.GONE);
			return;
		}
		// 测试模式
		if (testMode) {
			loginByPhone();
		} else {
			serverListRetries = 0;
			requestSystemList(phoneNumber);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Turning test mode on with a valid number hides the system selector and requests the code at
	 * once. Turning it off only clears the flag, and the next get-code click then wipes the stored
	 * system.
	 */
	@Override
	public void isForTest(boolean isTest) {
		testMode = isTest;
		if (testMode) {
			String num = stripCountryCode(phoneEdit.getText().toString().trim());
			if (num == null || TextUtils.isEmpty(num) || !AppUtils.isMobileNO(num)) {
				return;
			}

			systemSelectView.setVisibility(View.GONE);
			phoneNumber = num;
			loginByPhone();
		}
	}
}
