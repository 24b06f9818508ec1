/*
 * A lazily created singleton that shows a guest warning dialog with login and register buttons.
 * Both buttons call jumpToLogOrReg, which starts LoginActivity in a cleared task, and the dismiss
 * listener clears guestDialog.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.content.Intent;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.zhyq.android.R;

public class GuestWarnDialogManager {

	/**
	 * Set to null by GuestWarnDismissListener and by jumpToLogOrReg, so it is non-null only while
	 * a dialog built here may still be showing.
	 */
	ConfirmDialog guestDialog;
	private Context context;
	private static GuestWarnDialogManager instance;
	
	public static GuestWarnDialogManager getInstance(){
		if(instance == null){
			instance = new GuestWarnDialogManager();
		}
		return instance;
	}

	public void initGuestWarnDialog(final Context context) {
		// The context is kept for jumpToLogOrReg, so this method must run before that one is
		// called.
		this.context = context;
		// Each call builds and shows a new dialog and replaces the earlier reference.
		guestDialog = new ConfirmDialog(context, R.style.DialogTheme, "提示", "您还不是合法的用户，不能使用本功能。");
		guestDialog.setButtonText("快速注册", "登录");
		// 弹框回调
		guestDialog.setPositiveOnClickListener(new GuestWarnLoginListener(this));
		guestDialog.setCancleOnClickListener(new GuestWarnRegisterListener(this));
		
		// 注销弹窗
		guestDialog.setOnDismissListener(new GuestWarnDismissListener(this));
		guestDialog.show();
	}

	/**
	 * go to login or register activity
	 * 
	 * @param bLogin
	 *        true opens the register page, false the login page
	 */
	public void jumpToLogOrReg(boolean bLogin) {
		Intent sliding = new Intent();
		sliding.setClass(DortadexApp.getApp().getApplicationContext(), LoginActivity.class);
		sliding.putExtra("regist", bLogin);
		// NEW_TASK with CLEAR_TASK ends the current task's activities, so LoginActivity becomes
		// its only screen.
		sliding.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(sliding);
		if (guestDialog != null) {
			guestDialog.dismiss();
			guestDialog = null;
		}

	}

}
