/*
 * Shows the profile values stored in ConfigStore and sends each row's click to a dialog or another
 * screen. A new head picture arrives as a URI in onActivityResult, is copied into a local file and
 * uploaded through RequestManager; onCompleted then stores the returned photo_path and showHead
 * displays it from the server. Logout is offered through a confirm dialog, and jumpToLoginActivity
 * does the teardown before opening the login screen. The close row and the back key both leave
 * through close, which sets result 65.
 */
package dortadex.tyfu.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.RequestQueue;
import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.service.AppDataCleaner;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.ContentParser;
import dortadex.tyfu.android.util.DisplayUtil;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The user's profile: head picture (from the gallery, request 0, or the camera, request 1, uploaded
 * as task 246), nickname, phone and account, the bound devices, the online bid photo upload, and logout. Leaving returns result
 * 65 so the user centre reloads the head picture.
 */
public class UserInformation extends CommonActivity implements View.OnClickListener, HttpRequestListener {

	/**
	 * Kept as a field so the nickname dialog can prefill its edit box with the name shown now.
	 */
	TextView usernameView;
	/**
	 * Source of the picture for request 1: the camera result is read from this field, not from the
	 * returned intent.
	 */
	Uri cameraImageUri;
	private ImageView headView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_information);
		if (!DortadexApp.showStatusBar) {
			findViewById(R.id.ll_status).setVisibility(View.GONE);
		}
		ConfigStore store = ConfigStore.getInstance();
		usernameView = (TextView) findViewById(R.id.tv_nickname);
		// Each value falls back to an empty string when its key is missing.
		usernameView.setText(store.getStringKey("dortadex_key_real_name", ""));
		((TextView) findViewById(R.id.tv_phone)).setText(store.getStringKey("dortadex_conf_current_phonenumber", ""));
		((TextView) findViewById(R.id.tv_account)).setText(store.getStringKey("dortadex_account_username", ""));
		headView = (ImageView) findViewById(R.id.iv_user_head);
		showHead();
		findViewById(R.id.cancel_ll).setOnClickListener(this);
		findViewById(R.id.rl_user_head).setOnClickListener(this);
		findViewById(R.id.rl_nickname).setOnClickListener(this);
		findViewById(R.id.rl_device).setOnClickListener(this);
		findViewById(R.id.rl_onlinebid).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
	}

	private void showHead() {
		// The default "upload/" works as the no-picture marker: it and an empty value both skip
		// loading, so the view keeps what it shows; with base B and path upload/a.jpg the request
		// goes to B/upload/a.jpg.
		String path = ConfigStore.getInstance().getStringKey("dortadex_user_info_photo_path", "upload/");
		if (!TextUtils.isEmpty(path) && !"upload/".equals(path)) {
			ImageLoader.getInstance().displayImage(ConfigStore.getInstance().getStringKey("dortadex_base_url", "") + "/" + path,
					headView, ContentParser.getHeadImageOptions());
		}
	}

	/**
	 * True only for the MEDIA_MOUNTED state, so read-only or removed storage gives false.
	 */
	boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			close();
			break;
		case R.id.rl_user_head:
			// The album and camera choices and the cancel button are handled by separate listener
			// objects that hold this activity.
			new AlertDialog.Builder(this).setItems(new String[] { "从相册选择", "拍照" }, new AvatarSourceDialogListener(this))
					.setNegativeButton("取消", new DialogCancelClickListener(this)).show();
			break;
		case R.id.rl_nickname:
			View view = View.inflate(this, R.layout.nickname_dialog, null);
			EditText nicknameText = (EditText) view.findViewById(R.id.et_nickname);
			nicknameText.setText(usernameView.getText());
			// show() returns the dialog, which must exist before its buttons get listeners that
			// dismiss it.
			AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
			view.findViewById(R.id.btn_confirm).setOnClickListener(new NicknameConfirmClickListener(this, nicknameText, dialog));
			view.findViewById(R.id.btn_cancel).setOnClickListener(new DialogDismissClickListener(this, dialog));
			break;
		case R.id.rl_device:
			startActivity(new Intent(this, MobelDeviceActivity.class));
			AppUtils.startAnimationRightToLeft(this);
			break;
		case R.id.rl_onlinebid:
			startActivity(new Intent(this, OnlineBidActivity.class));
			AppUtils.startAnimationRightToLeft(this);
			break;
		case R.id.btn_logout:
			ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.DialogTheme, getResources().getString(R.string.prompt),
					getResources().getString(R.string.log_out_verification));
			confirmDialog.setPositiveOnClickListener(new LogoutClickListener(this, confirmDialog));
			confirmDialog.setCancleOnClickListener(new LoadingDialogDismissClickListener(this, confirmDialog));
			confirmDialog.show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 takes the URI from the returned intent, request 1 ignores the intent, and any
		// other request code gives null and stops below.
		Uri uri = requestCode == 0 && data != null ? data.getData() : requestCode == 1 ? cameraImageUri : null;
		// A cancelled pick or a missing URI changes nothing.
		if (resultCode != RESULT_OK || uri == null) {
			return;
		}
		// The picture is kept where the user centre looks for the head picture, then uploaded.
		try {
			// The file name comes from DisplayUtil, so each new picture overwrites the previous
			// one at the same path.
			File file = new File(Environment.getExternalStorageDirectory() + "/Plat/Headicon/", DisplayUtil.getUserHeaderName());
			// Creates the Plat/Headicon folder when it is absent; the result of mkdirs is not
			// checked.
			file.getParentFile().mkdirs();
			InputStream in = getContentResolver().openInputStream(uri);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			// Copies 4096 bytes at a time until read returns -1.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			// Task id 246 tags the upload, and this activity, an HttpRequestListener, is passed
			// in.
			RequestManager.getInstance().uploadHeaderFile(this, 246, file);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while copying or starting the upload ends here with a short toast.
			CustomToast.makeText(this, R.string.image_file_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		// The reply is parsed as a JSON object; an empty or missing photo_path leaves the stored
		// path and the picture unchanged.
		String path = JSON.parseObject(result.toString()).getString("photo_path");
		if (!TextUtils.isEmpty(path)) {
			// Stored first because showHead reads the path back from ConfigStore.
			ConfigStore.getInstance().setStringKey("dortadex_user_info_photo_path", path);
			showHead();
		}
	}

	@Override
	public void onError(HttpRequestTask task, Exception e) {
		// The same toast for every failed task, whatever the cause.
		CustomToast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
	}

	@Override
	public Context getContext() {
		return this;
	}

	/** Logs out: no automatic login, push and statistics stopped, the user's data cleared. */
	void jumpToLoginActivity() {
		// Turned off so the stored auto-login flag does not outlive the logout.
		ConfigStore.getInstance().setBooleanKey("dortadex_conf_is_auto_login", false);
		PushManager.stopWork(this);
		AppUtils.stopUserActionService(this);
		// Pending requests are cancelled before the app data and database are cleared.
		RequestQueue.getInstance(DortadexApp.getApp()).cancleAll();
		AppDataCleaner.cleanApplicationData(this);
		DatabaseManager.getInstance().clearManager(this);
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("isSetting", true);
		// CLEAR_TASK with NEW_TASK removes every activity of the task, so back from the login
		// screen cannot return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	private void close() {
		// Set before finish so the caller receives 65.
		setResult(65);
		finish();
		AppUtils.startAnimationLeftToRight(this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key up and returns true, so the default back handling never runs and
		// the result stays 65.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
