/*
 * Shows and saves an alert rule identified by an integer code from the launching intent: a keyword
 * plus which one of two push modes is on. On creation it requests the current rule as task 211,
 * and onCompleted routes the reply to getKeywordOver, which fills the keyword text and both switch
 * states. Tapping the keyword row opens EnterCharacterActivity with request code 67, and the
 * returned "kw" replaces the text. Save derives status and pushType from the switches and sends
 * task 209; getSaveStateOver closes the screen when the reply's result is "success". The switch
 * handlers keep the two modes mutually exclusive, so at most one switch is selected at a time.
 */
package dortadex.tyfu.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 设置预警（设置关键词，选择推送方式）
 */
public class EarlyWarningActivity extends Activity implements View.OnClickListener, HttpRequestListener {

    private Dialog progressDialog;
    private LinearLayout cancelLayout;
    private ImageView timeWarningSwitch, smartWarningSwitch;
    private TextView saveButton;

    /**
     * EditEarlyWarningActivity reads its initial text from the extra with this key.
     */
    public static String warningCodeKey = "waring_code";
    /**
     * Comes from the EXTRA_FOLDER_ID extra and is sent unchanged with both the load and the save
     * request.
     */
    private int warningCode;// 预警的代码
    private RelativeLayout warningRelayout;
    private TextView warningWordText;// 关键词
    private boolean smartWarningOn;// 是否开启智能推送
    private boolean timeWarningOn;// 是否开启定时推送
    /**
     * When true, the save button skips the admin check.
     */
    private boolean fromCustomerModel;// 是否是从自定义特殊关注入口进入的
    /**
     * Sent as the rule status on save: 0 when either switch is on, 1 when both are off.
     */
    private int status;
    /**
     * Sent as the push mode on save: 0 for timed, 1 for smart. When both switches are off it keeps
     * its previous value and is sent alongside status 1.
     */
    private int pushType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dortadex_early_warning_layout);

        // Defaults to -1 when the extra is absent.
        warningCode = getIntent().getIntExtra(CreatCustomSpecialActivity.EXTRA_FOLDER_ID, -1);
        fromCustomerModel = getIntent().getBooleanExtra("isFromCustomerModel", false);
        initViews();
    }

    private void initViews() {
        cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);
        timeWarningSwitch = (ImageView) findViewById(R.id.cb_time_waring_switch);
        smartWarningSwitch = (ImageView) findViewById(R.id.cb_smart_waring_switch);
        saveButton = (TextView) findViewById(R.id.save_early_warning);
        warningWordText = (TextView) findViewById(R.id.early_warning_word);
        warningRelayout = (RelativeLayout) findViewById(R.id.waring_word_rl);

        saveButton.setOnClickListener(this);
        timeWarningSwitch.setOnClickListener(this);
        smartWarningSwitch.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        warningRelayout.setOnClickListener(this);

        // Both flags are still false here, so the switches start unselected until getKeywordOver
        // applies the server's values.
        timeWarningSwitch.setSelected(timeWarningOn);
        smartWarningSwitch.setSelected(smartWarningOn);

        // onCompleted matches task ID 211 to hand the reply to getKeywordOver. The progress dialog
        // shown next stays up until that handler, the exception path or onError dismisses it.
        RequestManager.getInstance().getEarlyWarning(this, 211, warningCode);
        showDialog();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel_ll:
                finish();
                AppUtils.startAnimationLeftToRight(this);
                break;

            case R.id.waring_word_rl:
                // 弹出输入关键词Dialog
                Intent intent = new Intent(this, EnterCharacterActivity.class);
                // The current keyword is passed along so the editor opens with it. Request type
                // 201 makes EnterCharacterActivity set its alert-keyword title and hint.
                intent.putExtra(EnterCharacterActivity.keywordKey, warningWordText.getText().toString());
                intent.putExtra(EnterCharacterActivity.requestTypeKey, 201);
                // onActivityResult matches request code 67 to read the edited keyword back.
                startActivityForResult(intent, 67);

                break;

            case R.id.save_early_warning:
                // Saving is refused when the stored admin flag is 0, unless the screen was opened
                // from the custom-model entry.
                if (ConfigStore.getInstance().getIntKey("dortadex_is_user_admin", 0) == 0 && !fromCustomerModel) {
                    CustomToast.makeText(this, "\u60a8\u4e0d\u662f\u7ba1\u7406\u5458\uff0c\u6682\u4e0d\u80fd\u8bbe\u7f6e\u9884\u8b66", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: time off and smart off gives status 1; either one on gives status 0.
                if (!smartWarningOn && !timeWarningOn) {
                    status = 1; // 0： 预警开启。1：预警关闭
                } else {
                    status = 0;
                }
                // Time is tested first, but the switch handlers never leave both on, so the order
                // only matters if both flags were set some other way.
                if (timeWarningOn) {
                    pushType = 0; // 推送方式 1：智能预警 0： 定时预警
                } else if (smartWarningOn) {
                    pushType = 1;
                }
                // A rule being turned off (status 1) may be saved with an empty keyword. An
                // enabled rule needs a non-empty keyword; otherwise a toast is shown and nothing
                // is sent.
                if (status == 1 || !TextUtils.isEmpty(warningWordText.getText().toString())) {
                    // Task ID 209 routes the reply to getSaveStateOver.
                    RequestManager.getInstance().setEarlyWarning(this, 209, warningCode,
                            warningWordText.getText().toString(), status, pushType);
                    showDialog();
                } else {
                    CustomToast.makeText(this, "\u8bf7\u586b\u5199\u9884\u8b66\u5173\u952e\u8bcd", Toast.LENGTH_SHORT).show();
                }
                break;

            // 定时推送
            case R.id.cb_time_waring_switch:
                // Turning timed push on also turns smart push off. Turning it off leaves smart
                // push as it is, so both may end up off.
                if (!timeWarningOn) {// 原来关闭
                    timeWarningOn = !timeWarningOn;
                    timeWarningSwitch.setSelected(timeWarningOn);
                    if (smartWarningOn) {
                        smartWarningOn = !smartWarningOn;
                        smartWarningSwitch.setSelected(smartWarningOn);
                    }
                } else {// 原来开启
                    timeWarningOn = !timeWarningOn;
                    timeWarningSwitch.setSelected(timeWarningOn);
                }
                break;
            // 智能推送
            case R.id.cb_smart_waring_switch:
                // Mirrors the timed switch: turning smart push on clears timed push, and turning
                // it off changes only this switch.
                if (!smartWarningOn) {// 原来关闭
                    smartWarningOn = !smartWarningOn;
                    smartWarningSwitch.setSelected(smartWarningOn);
                    if (timeWarningOn) {
                        timeWarningOn = !timeWarningOn;
                        timeWarningSwitch.setSelected(timeWarningOn);
                    }
                } else {// 原来开启
                    smartWarningOn = !smartWarningOn;
                    smartWarningSwitch.setSelected(smartWarningOn);
                }
                break;

            default:
                break;
        }
    }

    /** 显示dialog */
    public void showDialog() {
        // Each call builds a new dialog and overwrites the field, so dismissDialog reaches only
        // the most recently created one.
        progressDialog = AppUtils.getDialog(EarlyWarningActivity.this, getResources().getString(R.string.please_wait));
        progressDialog.show();
    }

    /** dialog消失 */
    public void dismissDialog() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancel is accepted. When the keyword box is cleared,
        // EnterCharacterActivity returns RESULT_OK without a "kw" extra, so getStringExtra yields
        // null and the keyword text becomes empty.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 67:// 关键字编辑框传值
                    String warningWordEditStr = data.getStringExtra("kw");
                    warningWordText.setText(warningWordEditStr);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCompleted(HttpRequestTask task, Object result) {
        Logger.e("DortadexApp", "\u2014\u2014onCompleted = " + result.toString() + " " + this.getClass().getName());
        int taskID = task.getTaskID();
        // A reply that lacks an expected object or field fails inside the handlers and is caught
        // here.
        try {
            if (taskID == 209) {
                getSaveStateOver(result);
            } else if (taskID == 211) {
                getKeywordOver(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);

            // 设置/返回预警失败
            if (taskID == 209) {
                // Only a failed save shows the failure toast. A failed load just closes the
                // progress dialog and leaves the defaults in place.
                CustomToast.makeText(EarlyWarningActivity.this, R.string.set_waring_fail, Toast.LENGTH_SHORT).show();
            }
            dismissDialog();
        }
    }

    /**
     * The same failure toast is used for both the load and the save request.
     */
    @Override
    public void onError(HttpRequestTask task, Exception e) {
        // 设置/读取预警失败
        CustomToast.makeText(EarlyWarningActivity.this, R.string.set_waring_fail, Toast.LENGTH_SHORT).show();
        dismissDialog();
    }

    @Override
    public Context getContext() {
        return null;
    }

    // ==============================解析json数据==============================

    // 保存状态返回结果
    public void getSaveStateOver(Object result) throws Exception {
        // If parsing yields null, the method returns before reaching dismissDialog.
        JSONObject json = JSON.parseObject(result.toString());
        if (json == null) {
            return;
        }
        // The reply is read along the path Body → Response → result; only the exact string
        // "success" counts as success.
        JSONObject body = json.getJSONObject("Body");
        JSONObject response = body.getJSONObject("Response");
        String resultStr = response.getString("result");
        if ("success".equals(resultStr)) {
            // finish is called before the toast, so the toast shows over the previous screen.
            finish();
            AppUtils.startAnimationLeftToRight(EarlyWarningActivity.this);
            // 提示设置成功
            CustomToast.makeText(EarlyWarningActivity.this, R.string.set_waring_success, Toast.LENGTH_SHORT).show();
        } else {
            // 设置/返回预警失败
            CustomToast.makeText(EarlyWarningActivity.this, R.string.set_waring_fail, Toast.LENGTH_SHORT).show();
        }
        dismissDialog();
    }

    // 获取关键词返回结果
    public void getKeywordOver(Object result) throws Exception {
        JSONObject json = JSON.parseObject(result.toString());

        if (json == null) {
            return;
        }
        // The keyword comes from Body.Response.alertRule and both status integers from
        // Body.Response.alertBaseInfo.
        JSONObject body = json.getJSONObject("Body");
        JSONObject response = body.getJSONObject("Response");
        JSONObject alertRule = response.getJSONObject("alertRule");
        JSONObject alertBaseInfo = response.getJSONObject("alertBaseInfo");
        String keyWord = alertRule.getString("keyword");
        // getInteger returns an object that is unboxed here, so a missing field throws and is
        // handled in onCompleted.
        int pushStatus = alertBaseInfo.getInteger("push_status");
        // This local shadows the status field, which keeps the value set by the last save.
        int status = alertBaseInfo.getInteger("status");

        // This uses the same codes as saving. Example: status 0 with push_status 1 turns smart
        // push on; status 1 leaves both switches off. The flags are only ever set to true here.
        if (status != 1) { // 0： 预警开启。1：预警关闭
            if (pushStatus == 0) {
                timeWarningOn = true;
            } else {
                smartWarningOn = true;
            }
        }

        warningWordText.setText(keyWord);
        timeWarningSwitch.setSelected(timeWarningOn);
        smartWarningSwitch.setSelected(smartWarningOn);

        dismissDialog();
    }
}
