package dortadex.tyfu.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 注册：手机号和姓名提交给服务器（RequestManager.registNewUser），成功后把手机号返回给登录界面。
 */
public class RegistActivity extends CommonActivity implements View.OnClickListener, HttpRequestListener {

	public static final String EXTRA_PHONE = "phone";

	private static final int TASK_REGIST = 252;

	private EditText phoneEdit;
	private EditText nameEdit;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		phoneEdit = (EditText) findViewById(R.id.regist_phone);
		nameEdit = (EditText) findViewById(R.id.regist_name);
		phoneEdit.setHint("手机号");
		nameEdit.setHint("姓名");
		Button commit = (Button) findViewById(R.id.regist_commit);
		commit.setText("注册");
		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = phoneEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();
		if (!AppUtils.isMobileNO(phone)) {
			toast("请输入正确的手机号");
		} else if (TextUtils.isEmpty(name)) {
			toast("请输入姓名");
		} else {
			loadingDialog = AppUtils.getDialog(this, "正在注册...");
			loadingDialog.show();
			RequestManager.getInstance().registNewUser(this, TASK_REGIST, phone, name);
		}
	}

	@Override
	public void onCompleted(HttpRequestTask request, Object result) {
		dismissLoading();
		try {
			JSONObject response = JSON.parseObject(result.toString()).getJSONObject("Body").getJSONObject("Response");
			String answer = response.getString("result");
			if ("success".equalsIgnoreCase(answer) || "true".equalsIgnoreCase(answer) || "+OK".equals(answer)) {
				setResult(RESULT_OK, new Intent().putExtra(EXTRA_PHONE, phoneEdit.getText().toString().trim()));
				finish();
			} else {
				String message = response.getString("errmsg");
				toast("注册失败" + (TextUtils.isEmpty(message) ? "" : "：" + message));
			}
		} catch (Exception e) {
			toast("注册失败");
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}

	@Override
	public void onError(HttpRequestTask request, Exception e) {
		dismissLoading();
		toast("注册失败");
		ErrorHandler.getInstance().handleErrorMessage(e);
	}

	@Override
	public Context getContext() {
		return this;
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void toast(String text) {
		CustomToast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
