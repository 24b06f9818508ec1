/*
 * Username and password login panel built on LoginBaseLayout. initView inflates the form and
 * prefills the account; the shared text watcher then keeps the login button enabled only while
 * both fields hold text. login validates, caches a device id and sends request 115; onCompleted
 * passes every reply to the base publicMethod and sends a 115 reply on to loginOver, which saves
 * the account to prefs and follows with request 105. Five quick taps on the face image open the
 * configuration dialog, a timer posting message 1 to reset the count.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.DesCipher;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class LoginUsernamePwdLayout extends LoginBaseLayout {

    private EditText usernameEdit;
    private Button loginButton;

    // 记录头像的连续点击次数
    private int clickCount = 0;
    // 用于判断用户是否为连续点击
    private Timer timer;
    private TimerTask timerTask;
    private EditText passwordEdit;
    private CheckBox rememberCheckBox;
    /**
     * Read from the login_methods property in initView; setPbRlvisible tests it against 2.
     */
    private int loginMethod;
    /**
     * Computed on the first login attempt, then reused for later attempts and saved by
     * saveUserInfo; null until then.
     */
    private String deviceId;

    public LoginUsernamePwdLayout(Context context) {
        super(context);
    }

    @Override
    public void exist() {
        
    }

    @Override
    public void handleMessageByMsg(Message msg) {
        // Runs through uiHandler on its thread. Code 1 comes from UsernamePwdTimerTask 500 ms
        // after the last face tap and ends the tap run; 4 and 5 go to setPbRlvisible.
        switch (msg.what) {
        // 结束多次点击超时计时器
        case 1:
            clickCount = 0;
            timer = null;
            timerTask = null;
            break;
        case 4:
            setPbRlvisible(View.GONE);
            break;
        case 5:
            setPbRlvisible(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    @Override
    public void initView() {
        // The form is inflated into this layout, so the findViewById calls below work only after
        // it.
        View.inflate(context, R.layout.dortadex_user_login_usernamepwd, this);

        loginButton = (Button) findViewById(R.id.btn_login);
        usernameEdit = (EditText) findViewById(R.id.edt_name_login);
        passwordEdit = (EditText) findViewById(R.id.edt_pwd_login);
        rememberCheckBox = (CheckBox) findViewById(R.id.remember_pwd);

        if (!DortadexApp.isDefaultTheme) {
            loginButton.setBackgroundDrawable(context.getResources().getDrawable(
              R.drawable.dialog_btn_blue_config));
        }

        findViewById(R.id.face).setOnClickListener(this);
        loginButton.setOnClickListener(this);

        String currentAccount = "";
        // The saved account is prefilled only when the last login went through this username form,
        // a flag that login sets; otherwise the field starts empty.
        if (prefs.getBooleanKey("dortadex_conf_is_username_pwd", false)) {
            currentAccount = prefs.getStringKey("dortadex_conf_current_phonenumber", "");
        }
        usernameEdit.setText(currentAccount);
        // The button starts disabled while either trimmed field is empty; after that
        // textWatcherAfterChanged keeps it in step.
        if (usernameEdit.getText().toString().trim().length() <= 0
          || passwordEdit.getText().toString().trim().length() <= 0){
            loginButton.setEnabled(false);
        }
        usernameEdit.requestFocus();
        usernameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);


        // The cast unboxes into an int, so a null property throws NullPointerException and a
        // non-Integer value throws ClassCastException.
        loginMethod = (Integer) AppConfig.getInstance().getKeyByPropertyName(
          context, "login_methods");
        setPbRlvisible(View.VISIBLE);
    }

    public void setPbRlvisible(int visibility) {
        if(loginMethod != 2){
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 多次点击监听
        case R.id.face:
            // Each tap cancels the pending reset and schedules a new one 500 ms out, so the count
            // grows only while taps come less than 500 ms apart; e.g. taps at 0, 300, 600, 900 and
            // 1200 ms reach 5 and open the dialog. The count is not reset on opening, so a sixth
            // quick tap opens it again.
            clickCount++;
            if (timer != null) {
                // A fresh Timer is made per tap; cancelling the old one discards its task and ends
                // its thread.
                timer.cancel();
                timerTask.cancel();
            }
            timer = new Timer();
            timerTask = new UsernamePwdTimerTask(this);
            timer.schedule(timerTask, 500);

            // 判断用户点击次数
            if (clickCount >= 5) {
                showConfigurationDialog();
            }
            break;
        case R.id.btn_login:
            login();
            break;

        default:
            break;
        }
    }

    @Override
    public void login() {

        // Both flags are written before validation, so even a rejected attempt marks this username
        // form as last used and clears guest mode.
        prefs.setBooleanKey("dortadex_conf_is_username_pwd", true);
        prefs.setBooleanKey("dortadex_conf_guest", false);

        AppUtils.hideSoftInputFromWindow(passwordEdit);

        if (judgeInvalidate()) {
            showProgressDialog("正在登录，请稍后");
            final String username = usernameEdit.getText().toString();
            // The id is derived from package name, username and androidId once and then kept, so a
            // later attempt under another username reuses the first id.
            if(deviceId == null || deviceId.length() <=0){
                deviceId = AppUtils.encrypt(DortadexApp.getApp().getPackageName(), username, androidId);
            }
            // Task id 115 routes the reply into loginOver from onCompleted and selects the
            // connection toasts in onError.
            RequestManager.getInstance().check_login(this, username, passwordEdit
              .getText().toString(), deviceId, null, 115);
        }
    }

    public void saveUserInfo(String accountID, String realname, String username) {
        String encrypted = null;
        boolean autoLogin = rememberCheckBox.isChecked();
        // If encryption throws, an empty password is saved and auto-login is turned off whatever
        // the remember box says.
        try {
            encrypted = DesCipher.getInstance().encrypt(passwordEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = "";
            autoLogin = false;
        }

        prefs.setBooleanKey("dortadex_conf_is_auto_login", autoLogin);
        prefs.setStringKey("dortadex_conf_devid", deviceId);
        prefs.setStringKey("dortadex_key_real_name", realname);
        prefs.setStringKey("dortadex_account_username", username);
        // The typed username, not the server's username, goes under the current_phonenumber key,
        // which initView and loginOver read back.
        prefs.setStringKey("dortadex_conf_current_phonenumber", usernameEdit.getText().toString());
        prefs.setStringKey("dortadex_conf_password", encrypted);
        prefs.setStringKey("dortadex_account_id", accountID);

    }

    @Override
    public void unregisterReceiver() {
        
    }

    @Override
    public void isForTest(boolean isTrue) {
        
    }

    /**
     * Checks untrimmed text, unlike textWatcherAfterChanged; the username is checked first, so at
     * most one toast appears.
     */
    public boolean judgeInvalidate() {
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        boolean result = false;
        if (TextUtils.isEmpty(username)) {
            CustomToast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            CustomToast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    public void loginOver(JSONObject jo) throws Exception {
        if (null != jo) {
            // fastjson's getBoolean returns a Boolean, so a missing result field unboxes from null
            // and throws, which onCompleted catches.
            boolean result = jo.getBoolean("result");
            if (result) {
                String accountID = jo.getString("id");
                String realname = jo.getString("realname");
                String username = jo.getString("username");
                if (!TextUtils.isEmpty(realname)) {
                    // Decoded from URL encoding as UTF-8 only when present, since
                    // URLDecoder.decode throws on null.
                    realname = URLDecoder.decode(realname, "utf-8");
                }
                saveUserInfo(accountID, realname, username);
                // The current_phonenumber value is read from ConfigStore to build the tag/ path
                // for request 105.
                String phone = ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", "");
                RequestManager.getInstance().requestNavigationListData(this, 105,
                  "tag/" + phone);
            } else {
                CustomToast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                cancelProgressDialog();
            }
        }
    }

    @Override
    public void onCompleted(final HttpRequestTask request, Object result) {
        // The task id is read before the try so the catch can use it too.
        int requestID = request.getTaskID();
        try {
            Logger.error("DortadexApp", "——onCompleted = " + result.toString() + " " + getClass().getName());
            if (result != null) {

                // Every parsed reply goes through the base publicMethod before request 115 is
                // handled here.
                JSONObject jo = JSON.parseObject(result.toString());
                super.publicMethod(request, result, requestID, jo);
                if (requestID == 115) {
                    loginOver(jo);
                }
            }
        } catch (Exception e) {
            // Any failure, including a body that is not JSON or an exception inside loginOver,
            // closes the progress dialog; for request 115 an UnknownHostException gets the
            // connect_exception text and anything else the connect_timeout text.
            cancelProgressDialog();
            if (requestID == 115) {
                if (e instanceof UnknownHostException) {
                    CustomToast.makeText(context, context.getResources().getString(R.string.connect_exception), Toast.LENGTH_SHORT).show();
                } else {
                    CustomToast.makeText(context, context.getResources().getString(R.string.connect_timeout), Toast.LENGTH_SHORT).show();
                }
            }
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
        }
    }

    @Override
    public void onError(HttpRequestTask request, Exception result) {
        result.printStackTrace();
        cancelProgressDialog();
        // Only request 115 shows a toast; other failures just close the progress dialog.
        if (request.getTaskID() == 115) {
            if (result instanceof UnknownHostException) {
                CustomToast.makeText(context, context.getResources().getString(R.string.connect_exception), Toast.LENGTH_SHORT).show();
            } else {
                CustomToast.makeText(context, context.getResources().getString(R.string.connect_timeout), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void textWatcherAfterChanged() {
        // Trimmed lengths are compared, so spaces alone keep the button disabled.
        if (usernameEdit.getText().toString().trim().length() > 0
          && passwordEdit.getText().toString().trim().length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

}
