/*
 * Logs in again with the stored phone number, decrypted password, device id and token, then acts
 * on the reply for whichever object asked. autoLogin records that object and must run before the
 * reply arrives, which comes to onCompleted or onError. On success loginOver re-sends a waiting
 * request or notifies the waiting activity. A token failure shows one session-expired dialog held
 * in a static field shared by all instances; any failure also fails a waiting request.
 */
package dortadex.tyfu.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.RequestParams;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.ui.MipcaActivityCapture;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.SingleButtonDialog;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class LoginResultHandler implements HttpRequestListener{
	
	/**
	 * Set by autoLogin; its runtime type, RequestParams, BaseActivity or MipcaActivityCapture,
	 * decides what success and failure do.
	 */
	private Object callback;
	/**
	 * Static, so every handler shares one dialog; it is cleared when dismissed.
	 */
	static SingleButtonDialog loginDialog;

	/**
	 *
	 * @param callback 重登录后，回调给原来的发送请求的类
	 */
	public void autoLogin(Object callback){
		this.callback = callback;
		String password = null;
		try {
			// If decryption throws, password keeps the stored encrypted value; if reading throws,
			// it stays null. Either is sent as it is.
			password = ConfigStore.getInstance().getStringKey("dortadex_conf_password", "");
			password = DesCipher.getInstance().decrypt(password); // kept DES-encrypted by LoginUsernamePwdLayout

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Passes this as the listener, so the reply returns to onCompleted or onError.
		RequestManager.getInstance().check_login(this,ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", ""), password,
				ConfigStore.getInstance().getStringKey("dortadex_conf_devid", ""),ConfigStore.getInstance().getStringKey("dortadex_conf_token",""),115);

	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		try {
			Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " " + getClass().getName());
			if(result!=null){
				JSONObject json = JSON.parseObject(result.toString());
				// Anything loginOver throws is replaced by a plain Exception, so handleLoginError
				// gives only the generic login-failure toast; JSON parse errors go to ErrorHandler
				// instead.
				try {
					loginOver(json);
				} catch (Exception e) {
					e.printStackTrace();
					handleLoginError(new Exception());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}

	@Override
	public void onError(HttpRequestTask task, Exception e) {
		handleLoginError(e);
	}

	/**
	 * 自动重登录执行的方法
	 * @param json
	 * @throws Exception
	 */
	public void loginOver(JSONObject json) throws Exception {
		// A null reply does nothing. On success a RequestParams callback is sent again as a new
		// task, so its listener receives the second attempt's result.
		if (json != null) {
			if (json.getBoolean("result")) {
				if (callback instanceof RequestParams) {
					new HttpRequestTask((RequestParams)callback).execute();

				} else if (callback instanceof BaseActivity) {
					((BaseActivity)callback).loginOver();
				}
				else if(callback instanceof MipcaActivityCapture){
					((MipcaActivityCapture)callback).scanisTrue();
				}
			}else if(json.getString("errmsg").contains("令牌")){
				// For a token error the dialog is shown for an activity, or for a request through
				// its listener's context, unless already showing; a null context skips the dialog,
				// but the request is failed either way.
				if(callback instanceof BaseActivity){
					BaseActivity baseActivity = (BaseActivity)callback;
					SingleButtonDialog dialog = getDialogView((BaseActivity)callback);
					System.out.println(((BaseActivity)callback).getBaseContext().toString());
					if(!dialog.isShowing()){
						dialog.show();
					}
				}
				else if(callback instanceof RequestParams){
					Context context = ((RequestParams) callback).getListerner().getContext();
					if (context != null) {
						SingleButtonDialog dialog = getDialogView(context);
						if(!dialog.isShowing()){
							dialog.show();
						}
					}
				}
				failRequest(new Exception("令牌"));
			}
			else {
				handleLoginError(new Exception());
			}
		} else {
			return;
		}
	}
	private void handleLoginError(Exception e) {
		// Unknown host and refused connection share one message, and both timeout types another.
		// Any other error toasts only when auto-login is enabled. The waiting request is failed in
		// every case.
		if (e instanceof UnknownHostException
				|| e instanceof HttpHostConnectException) {
			toast(R.string.connect_exception);

		} else if (e instanceof SocketTimeoutException
				|| e instanceof ConnectTimeoutException) {
			toast(R.string.connect_timeout);

		} else if(ConfigStore.getInstance().getBooleanKey("dortadex_conf_is_auto_login", false)){
			toast(R.string.login_fial);
		}
		failRequest(e);
	}

	/** The request that waited for the re-login fails with it (its listener is told, with a task for its id). */
	private void failRequest(Exception e) {
		if (callback instanceof RequestParams) {
			RequestParams params = (RequestParams) callback;
			params.getListerner().onError(new HttpRequestTask(params), e);
		}
	}

	public void toast(int id) {
		// Uses the application context, so no activity is needed to show the toast.
		CustomToast
				.makeText(DortadexApp.getApp().getApplicationContext(), DortadexApp.getApp().getApplicationContext().getResources().getString(id),
						Toast.LENGTH_SHORT).show();
	}

	public  SingleButtonDialog getDialogView(final Context context){
		// Built on first use with the context passed then; later calls return that same dialog,
		// even for another context, until dismissal clears it. Its button calls
		// DortadexApp.toExit(), opens LoginActivity with "activity" set to "result", then
		// dismisses.
		if(loginDialog == null){
			loginDialog = new SingleButtonDialog(context,R.style.DialogTheme,"提示","登录时效过期，请重新登录！");
			loginDialog.setPositiveOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DortadexApp.getApp().toExit();
					Intent iLogin = new Intent(context,
							LoginActivity.class);
					iLogin.putExtra("activity", "result");
					context.startActivity(iLogin);
					loginDialog.dismiss();
				}
			});
			loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					loginDialog = null;
				}
			});
		}
		return loginDialog;

	}

	@Override
	public Context getContext() {
		return null;
	}
}
