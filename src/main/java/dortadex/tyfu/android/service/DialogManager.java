package dortadex.tyfu.android.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 功能：显示一个只有“确定”按钮的提示框，按下即关闭。
 */
public class DialogManager {

	DialogInterface dialog;

	public void showMessage(Context context, String title, String message) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DismissClickListener(this)).show();
	}
}
