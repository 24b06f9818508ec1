/*
 * Shows an untitled dialog for adding or editing a UserAccount's real name, phone number and
 * enabled status. The constructor fills the inputs from the given account and hands them to a
 * DeviceSaveListener. That listener fills the package-visible username, phoneNumber and status
 * fields, opens the progress dialog and sends the request with this dialog as listener.
 * onCompleted and onError close the progress dialog. A successful save copies those fields into
 * the held account, then either dismisses the dialog or goes to the login screen.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.entity.UserAccount;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;

public class DeviceDialog extends Dialog implements HttpRequestListener {
	private UserAccount device;
	private Dialog progressDialog;
	String username;
	String phoneNumber;
	/**
	 * Written by DeviceSaveListener before each request: 1 when the enable button is checked, -1
	 * otherwise.
	 */
	int status;

	public DeviceDialog(Context context, UserAccount user) {
		super(context);
		if (user != null) {
			device = user;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mobeldialog);
		final EditText usernameInput = (EditText) findViewById(R.id.mdialog_input_username);
		final EditText phoneNumberInput = (EditText) findViewById(R.id.mdialog_input_phonenumber);
		final RadioButton enableButton = (RadioButton) findViewById(R.id.mobel_status_enable);
		final RadioButton forbidenButton = (RadioButton) findViewById(R.id.mobel_status_forbiden);
		TextView saveButton = (TextView) findViewById(R.id.mobel_save);
		if (user != null) {
			usernameInput.append(user.getRealname());
			phoneNumberInput.append(user.getUsername());
			// A status of -1 selects the forbidden button; any other value, including 0, selects
			// the enable button.
			if (-1 == user.getStatus()) {
				forbidenButton.setChecked(true);
			} else {
				enableButton.setChecked(true);
			}
		}
		saveButton.setOnClickListener(new DeviceSaveListener(this, usernameInput, phoneNumberInput, enableButton, context, user));
	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = AppUtils.getDialog(getContext(), "正在保存，请稍后...");
		}
		progressDialog.show();
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onCompleted(HttpRequestTask request, Object result) {
		closeProgressDialog();
		try {
			Logger.i("DortadexApp", "——onCompleted = " + result.toString() + " " + getClass().getSimpleName());
			if (null != result.toString()) {
				// Reads Body.Response.result; if either object is absent the chained call throws,
				// the catch below swallows it, and the dialog stays open with no toast.
				JSONObject json = JSON.parseObject(result.toString()).getJSONObject("Body").getJSONObject("Response");
				String resultStr = json.getString("result");
				if ("success".equals(resultStr)) {
					// When the dialog was opened without an account, a new one is created so the
					// saved values are kept and can be read through getDevice.
					if (null == device) {
						device = new UserAccount();
					}
					device.setPassword("");
					device.setRealname(username);
					device.setUsername(phoneNumber);
					device.setStatus(status);
					CustomToast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
					
					// This local hides the username field; it holds the current phone number from
					// ConfigStore, or an empty string when none is stored.
					String username = ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", "");
					System.out.println(username+"  "+device.getUsername());
					// Saving the account whose number equals the stored current number leads to
					// the login screen; an empty saved number never matches, so that dialog is
					// just dismissed.
					if(!TextUtils.isEmpty(device.getUsername())&&username.equals(device.getUsername()))
					{
						jumpToLoginActivity();
					}else{
						dismiss();
					}
				} else {
					CustomToast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void jumpToLoginActivity() {
		// 取消自动登录
		ConfigStore.getInstance().setBooleanKey("dortadex_conf_is_auto_login", false);
		PushManager.stopWork(getContext());

		DatabaseManager.getInstance().clearManager(getContext());

		Intent intent = new Intent();
		intent.setClass(getContext(), LoginActivity.class);
		intent.putExtra("isSetting", true);
		// NEW_TASK with CLEAR_TASK removes the existing activities, so the login screen starts a
		// fresh task and back cannot return to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		getContext().startActivity(intent);// 登录界面

		dismiss();

	}
	
	@Override
	public void onError(HttpRequestTask request, Exception exception) {
		closeProgressDialog();
		CustomToast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
	}

	public UserAccount getDevice() {
		return device;
	}

}
