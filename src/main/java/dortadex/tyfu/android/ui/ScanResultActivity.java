/*
 * Displays the outcome of a scan passed in through MipcaActivityCapture's extras: either a
 * confirmation for logging in to the web version, or the scanned text with actions to open, copy
 * or share it. Confirming a web login sends the stored device id and the scanned content to the
 * server as task 162; onCompleted routes that reply to handleLoginResult, which shows a toast and
 * on success starts a ScanResultDelayRunnable on a new thread. The open-link button is enabled
 * when the content starts with ftp, http or https, and DortadexApp's theme flag picks red or blue
 * drawables. Activity results are forwarded to the ShareHelper made by the latest share click.
 */
package dortadex.tyfu.android.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.ShareHelper;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ScanResultActivity extends CommonActivity implements View.OnClickListener, HttpRequestListener {

	private TextView tipMessage;
	private TextView cancelText;
	private Button loginWebButton;
	private TextView resultText;
	private RelativeLayout successLayout;
	/**
	 * True when the caller opened this screen to confirm a web login; false when the extra is
	 * absent.
	 */
	private Boolean webLogin;
	private String scanContent;
	private Button wapScanButton;
	private LinearLayout menuLayout;
	private String appName;
	private View copyLayout;
	private View shareLayout;
	/**
	 * Created anew on each share click and kept so onActivityResult can forward results to it;
	 * null until the first share.
	 */
	private ShareHelper umengShare;
	/**
	 * Reused across share clicks; it is cleared before each refill.
	 */
	private List<String> shareList = new ArrayList<String>();

	public ShareHelper getUmengShare() {
		return umengShare;
	}

	Handler handler = new ScanResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_result);

		LinearLayout ll_status = (LinearLayout) this.findViewById(R.id.ll_status);

		if (!DortadexApp.showStatusBar) {
			ll_status.setVisibility(View.GONE);
		}

		// Must be loaded before initViews, which appends the app name to the login button text.
		appName = getResources().getString(R.string.app_name);
		initViews();

		Intent intent = getIntent();
		webLogin = intent.getBooleanExtra(MipcaActivityCapture.EXTRA_IS_WEB_LOGIN, false);
		scanContent = intent.getStringExtra(MipcaActivityCapture.EXTRA_SCAN_RESULT);

		// In web-login mode the tip reads web-version text + app name + confirmation text;
		// otherwise the success block is hidden and the raw scan text is shown, which the open,
		// copy and share actions later read back from resultText.
		if (webLogin) {
			tipMessage.setText(getResources().getString(R.string.web_version) + appName
					+ getResources().getString(R.string.login_confirmation));
		} else {
			successLayout.setVisibility(View.GONE);
			resultText.setText(scanContent);
		}

		if (scanContent.startsWith("ftp://") || scanContent.startsWith("http://")
				|| scanContent.startsWith("https://")) {
			wapScanButton.setEnabled(true);

		}
		// In the blue theme the copy and share icons and labels get blue selectors; in the red
		// theme they keep what the layout defines.
		if (!DortadexApp.isRedTheme) {
			ImageView copyIv = (ImageView) findViewById(R.id.copy_iv);
			ImageView shareIv = (ImageView) findViewById(R.id.share_iv);
			copyIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.copy_scan_blue_btn_selector));
			shareIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_scan_blue_btn_selector));
			TextView copyTv = (TextView) findViewById(R.id.copy_tv);
			copyTv.setTextColor(getResources().getColorStateList(R.color.copy_share_blue_text_selecter));
			TextView shareTv = (TextView) findViewById(R.id.share_tv);
			shareTv.setTextColor(getResources().getColorStateList(R.color.copy_share_blue_text_selecter));
		}
	}

	private void initViews() {
		tipMessage = (TextView) findViewById(R.id.scan_tip_message);
		resultText = (TextView) findViewById(R.id.scan_result);
		copyLayout = findViewById(R.id.copy_layout);
		shareLayout = findViewById(R.id.share_layout);
		wapScanButton = (Button) findViewById(R.id.wap_scanR);
		loginWebButton = (Button) findViewById(R.id.btn_login_web);

		loginWebButton.setText(getResources().getString(R.string.login_web_version) + appName);

		cancelText = (TextView) findViewById(R.id.btn_cancel);
		menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		successLayout = (RelativeLayout) findViewById(R.id.scan_success);

		loginWebButton.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		menuLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		wapScanButton.setOnClickListener(this);
		copyLayout.setOnClickListener(this);

		if (DortadexApp.isRedTheme) {
			loginWebButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_btn_red_config));
			wapScanButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.access_website_btn_selector));

		} else {
			loginWebButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_btn_blue_config));
			wapScanButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_btn_blue_config));
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.ll_menu:
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_login_web:
			// The device id is an empty string when none is stored; the reply arrives in
			// onCompleted or onError tagged with task id 162.
			String devID = ConfigStore.getInstance().getStringKey("dortadex_conf_devid", "");
			RequestManager.getInstance().scanLogin(this, devID, scanContent, 162);
			break;
		case R.id.wap_scanR:

			// The scheme is checked again here; a missing viewer app (ActivityNotFoundException)
			// and a text without ftp, http or https both end in the same toast.
			String wapAddr = resultText.getText().toString();
			if (wapAddr.startsWith("ftp://") || wapAddr.startsWith("http://") || wapAddr.startsWith("https://")) {
				Uri uri = Uri.parse(wapAddr);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(it);
				} catch (ActivityNotFoundException e) {
					CustomToast.makeText(this.getApplicationContext(), R.string.content_not_connection,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				CustomToast.makeText(this.getApplicationContext(), R.string.content_not_connection,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.copy_layout:

			ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the text displayed in resultText, the same source the open and share actions
			// use.
			cbm.setText(resultText.getText());
			CustomToast.makeText(this, R.string.content_copied_clipboard, Toast.LENGTH_SHORT).show();
			break;
		case R.id.share_layout:
			String shareContent = resultText.getText().toString();
			String shareUrl = shareContent;
			if (!shareUrl.startsWith("ftp://") && !shareUrl.startsWith("http://") && !shareUrl.startsWith("https://")) {
				shareUrl = "http://" + shareUrl;
			}
			// Clearing first keeps the list at exactly three identical entries across repeated
			// shares.
			shareList.clear();
			shareList.add(shareContent);
			shareList.add(shareContent);
			shareList.add(shareContent);

			umengShare = new ShareHelper(ScanResultActivity.this, shareContent, shareUrl, shareList, "", null);
			umengShare.onclick();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCompleted(HttpRequestTask ht, Object res) {
		// Replies with a null result are ignored and only task 162 is handled; exceptions while
		// handling it go to ErrorHandler instead of propagating.
		int taskType = ht.getTaskID();

		if (null != res) {
			switch (taskType) {
			case 162:
				try {
					handleLoginResult(res);
				} catch (Exception e) {
					e.printStackTrace();
					ErrorHandler.getInstance().handleErrorMessage(e);
				}
				break;
			}
		}

	}

	@Override
	public void onError(HttpRequestTask ht, Exception error) {
		// A failed login request shows the same failure toast as a negative server reply.
		if (ht.getTaskID() == 162) {
			CustomToast.makeText(this.getApplicationContext(), R.string.login_authorization_failed,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void handleLoginResult(Object res) {
		if (null != res) {
			JSONObject result = JSON.parseObject(res.toString());
			// The login reply's result flag is read from the top level of the JSON, not from a
			// header object as in the list requests of this module.
			boolean ret = result.getBooleanValue("result");
			if (ret) {
				CustomToast.makeText(this.getApplicationContext(), R.string.login_authorization_success,
						Toast.LENGTH_SHORT).show();
				// On success a ScanResultDelayRunnable runs on a fresh thread and holds a
				// reference to this activity.
				new Thread(new ScanResultDelayRunnable(this)).start();
			} else {
				CustomToast.makeText(this.getApplicationContext(), R.string.login_authorization_failed,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards only once a share has started; before that umengShare is still null.
		if (umengShare != null)
			umengShare.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public Context getContext() {
		
		return null;
	}
}
