package dortadex.tyfu.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.LoginResultHandler;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * QR scanner. The camera is a device: its preview area is a plain view, and the text of a decoded
 * code arrives in handleDecode. The server is asked whether the code is a web-login code
 * (barcodeverify, task 161); ScanResultActivity then offers the login or shows the text.
 */
public class MipcaActivityCapture extends CommonActivity implements HttpRequestListener {

	public static final String EXTRA_IS_WEB_LOGIN = "isWebLogin";
	public static final String EXTRA_SCAN_RESULT = "scanResult";

	private String scanResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		if (!DortadexApp.showStatusBar) {
			findViewById(R.id.ll_status).setVisibility(View.GONE);
		}
		findViewById(R.id.cancel_ll).setOnClickListener(new CloseAnimatedListener(this));
	}

	/** Receives the text of a decoded code; an empty one asks to scan again or close. */
	public void handleDecode(String result) {
		scanResult = result;
		if (TextUtils.isEmpty(result)) {
			ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme, "提示", "未能识别二维码，请重新扫描");
			dialog.setPositiveOnClickListener(new DismissDialogListener(this, dialog));
			dialog.setCancleOnClickListener(new CloseListener(this));
			dialog.show();
		} else {
			scanisTrue();
		}
	}

	/** Checks the code with the server; LoginResultHandler calls it again after a re-login. */
	public void scanisTrue() {
		RequestManager.getInstance().scanisTrue(this,
				ConfigStore.getInstance().getStringKey("dortadex_conf_devid", ""), scanResult, 161);
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		JSONObject json = JSON.parseObject(result.toString());
		if ("UserOffline".equals(json.getString("errmsg"))) {
			new LoginResultHandler().autoLogin(this);
		} else {
			showResult(json.getBooleanValue("result"));
		}
	}

	@Override
	public void onError(HttpRequestTask task, Exception e) {
		showResult(false);
	}

	private void showResult(boolean webLogin) {
		Intent intent = new Intent(this, ScanResultActivity.class);
		intent.putExtra(EXTRA_IS_WEB_LOGIN, webLogin);
		intent.putExtra(EXTRA_SCAN_RESULT, scanResult);
		startActivity(intent);
		finish();
	}

	@Override
	public Context getContext() {
		return this;
	}
}
