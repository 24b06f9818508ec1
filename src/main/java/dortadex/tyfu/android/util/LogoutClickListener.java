package dortadex.tyfu.android.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.RequestQueue;
import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.service.AppDataCleaner;
import dortadex.tyfu.android.ui.LoginActivity;

import com.baidu.android.pushservice.PushManager;

/**
 * Logs the user out when its view is clicked. Auto-login is switched off, push work and the user
 * action service are stopped, queued network requests are cancelled, and app data and the database
 * manager are cleared. The login screen is then started as a fresh task, and the login dialog is
 * dismissed last if it is still showing.
 */
class LogoutClickListener implements View.OnClickListener {
        final LoginDialogHelper dialogHelper;
        private final Context context;

        LogoutClickListener(LoginDialogHelper dialogHelper, Context context) {
            this.dialogHelper = dialogHelper;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            ConfigStore.getInstance().setBooleanKey("dortadex_conf_is_auto_login", false);
            // 停止百度推送
            PushManager.stopWork(context);
            AppUtils.stopUserActionService(context);
            //请求队列中的请求全部取消
            RequestQueue.getInstance(DortadexApp.getApp()).cancleAll();
            // 清除应用数据
            AppDataCleaner.cleanApplicationData(context);
            DatabaseManager.getInstance().clearManager(context);
            Intent intent = new Intent();
            intent.setClass(DortadexApp.getApp().getApplicationContext(),
                    LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK; the
            // pair empties the back stack so Back cannot return to screens of the logged-out
            // session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            if (LoginDialogHelper.loginDialog != null) {
                if (LoginDialogHelper.loginDialog.isShowing()) {
                    LoginDialogHelper.loginDialog.dismiss();
                }
            }
        }
    }
