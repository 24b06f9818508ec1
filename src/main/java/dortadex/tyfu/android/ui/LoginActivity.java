package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.LoginMethodAdapter;
import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.util.ShortcutHelper;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.LoginBaseLayout;
import dortadex.tyfu.android.viewext.LoginPhonenumberLayout;
import dortadex.zhyq.android.R;

/**
 * 登录界面：显示 LoginMethodAdapter 给出的登录表单（手机号验证码 / 用户名密码）。已登录且自动登录时直接进入主界面。
 * Extras: "regist"=true 打开注册; "activity"="result" 登录过期; "isSetting"=true 注销之后。
 */
public class LoginActivity extends CommonActivity {

	/** 服务器地址的默认值（appconfig.properties 的 default_base_url） */
	public static final String DEFAULT_BASE_URL = String.valueOf(AppConfig.getInstance().getKeyByPropertyName(DortadexApp.getApp(), "default_base_url"));
	public static final String defaultBaseUrl = DEFAULT_BASE_URL;

	static final int REQUEST_REGIST = 0x3a;

	private LoginMethodAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		boolean regist = intent.getBooleanExtra("regist", false);
		boolean fromSession = "result".equals(intent.getStringExtra("activity")) || intent.getBooleanExtra("isSetting", false);
		ConfigStore store = ConfigStore.getInstance();
		if (!regist && !fromSession && store.getBooleanKey(ConfigStore.IS_AUTO_LOGIN, false)
				&& !store.getStringKey(ConfigStore.ACCOUNT_ID, "").isEmpty()) {
			// The session is renewed by the automatic re-login on the first reply that needs it.
			startActivity(new Intent(this, BaseActivity.class));
			finish();
			return;
		}
		// The next login may be another user's: their database opens once they are logged in.
		try {
			DatabaseManager.getInstance().clearManager(getApplicationContext());
		} catch (IllegalStateException e) {
			// no database open
		}
		setContentView(R.layout.login);
		LinearLayout forms = (LinearLayout) findViewById(R.id.login_forms);
		adapter = new LoginMethodAdapter(this);
		for (int i = 0; i < adapter.getCount(); i++) {
			forms.addView(adapter.getView(i, null, forms));
		}
		try {
			new ShortcutHelper(this);
		} catch (RuntimeException e) {
			Logger.w("LoginActivity", "no desktop shortcut: " + e);
		}
		if (regist) {
			startActivityForResult(new Intent(this, RegistActivity.class), REQUEST_REGIST);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_REGIST && resultCode == RESULT_OK) {
			CustomToast.makeText(this, "注册成功，请用手机号 " + data.getStringExtra(RegistActivity.EXTRA_PHONE) + " 登录", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View view = adapter.getView(i, null, null);
				if (view instanceof LoginBaseLayout) {
					((LoginBaseLayout) view).exist();
					((LoginBaseLayout) view).unregisterReceiver();
				}
				if (view instanceof LoginPhonenumberLayout) {
					((LoginPhonenumberLayout) view).releaseRes();
				}
			}
		}
		super.onDestroy();
	}
}
