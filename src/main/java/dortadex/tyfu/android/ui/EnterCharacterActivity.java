/*
 * Collects a keyword phrase, normalises it while it is typed, and returns it only after a server
 * format check. The launching intent supplies the starting keyword, a request type that adjusts
 * the title, hint and custom keyboard, an optional maximum keyword count and an optional hint.
 * afterTextChanged turns spaces into "+", caps the text at 1000 characters and limits the number
 * of "+" separators; ignoreTextChange skips the callback that its own setText calls trigger.
 * Completing converts full-width characters, sends task 246 and, when retVal is true, finishes
 * with the server's phrase under "kw". Cancel asks for confirmation only if the text differs from
 * the starting keyword.
 */
package dortadex.tyfu.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.AdvKeyBoardLayout;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.HelpDialog;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 输入关键词界面
 */
public class EnterCharacterActivity extends CommonActivity implements TextWatcher, View.OnClickListener,
        HttpRequestListener {

    private HelpDialog helpDialog; // 提示dialog
    /**
     * Created on first use and reused; its button listeners are set again each time it is shown.
     */
    ConfirmDialog confirmDialog; // 确定对话框
    /**
     * Set just before each setText made inside afterTextChanged. The nested callback consumes and
     * clears it, so the program's own edits are not processed twice.
     */
    private boolean ignoreTextChange; // 是否忽略文字改变的监听事件
    private EditText secondEdit;

    /** 输入框类型 */
    private int requestType;
    private String hint;
    /**
     * Read from the keyCountKey extra, which defaults to -1 (no limit) when absent.
     */
    private int maxKeyCount = 0;// 关键词最多个数 (-1表示不限制)

    public static String keywordKey = "k";
    public static String requestTypeKey = "rk";
    public static String keyCountKey = "keyCount";

    /** 带过来的关键字 */
    private String keyword;

    AdvKeyBoardLayout keyboardLayout; // 软键盘
    EditText keywordEdit; // 关键词
    private TextView titleText;

    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.entercharacter);
        super.onCreate(savedInstanceState);

        // The keyword is trimmed once here, and the cancel check later compares it with the
        // trimmed box text.
        keyword = getIntent().getStringExtra(keywordKey).trim();
        // -1 when absent, which matches none of the type branches in initViews.
        requestType = getIntent().getIntExtra(requestTypeKey, -1);
        maxKeyCount = getIntent().getIntExtra(keyCountKey, -1);
        // A non-empty hint extra overrides any hint set by the request-type branches.
        hint = getIntent().getStringExtra("hint");
        initViews();
    }

    private void initViews() {
        LinearLayout cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);
        keywordEdit = (EditText) findViewById(R.id.et_enter1);
        secondEdit = (EditText) findViewById(R.id.et_enter2);
        titleText = (TextView) findViewById(R.id.boldtextview);
        keyboardLayout = (AdvKeyBoardLayout) findViewById(R.id.layout_keyboard);

        // Type 104 hides the custom keyboard, type 201 sets the alert-keyword title and hint, and
        // type 301 switches the keyboard to style 1.
        if (requestType == 104) {// 进入街道类型
            keyboardLayout.setVisibility(View.GONE);
            keywordEdit.setHint(R.string.select_jiedao_tip);
        } else if (requestType == 201) {
            titleText.setText("\u9884\u8b66\u5173\u952e\u8bcd");
            keywordEdit.setHint("\u8bf7\u8f93\u5165\u9884\u8b66\u5173\u952e\u8bcd");
        } else if (requestType == 301) { // 自定义特殊关注独立键盘
            keyboardLayout.setStyle(1);
        }

        if (!TextUtils.isEmpty(keyword)) {
            keywordEdit.setText(keyword);
            // Places the cursor after the existing text.
            keywordEdit.setSelection(keywordEdit.getText().length());
        }
        if (!TextUtils.isEmpty(hint)) {
            keywordEdit.setHint(hint);
        }

        ((TextView) findViewById(R.id.complete)).setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        keywordEdit.addTextChangedListener(this);
        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The custom keyboard is shown only while the keyword box has focus; losing focus
                // hides both it and the system keyboard.
                if (hasFocus) {
                    // 弹出关键词键盘
                    setKeyboardVisibility(View.VISIBLE);
                } else {
                    // 隐藏关键词键盘 隐藏软键盘
                    setKeyboardVisibility(View.GONE);
                    hidingSoftKeyboard();
                }
            }
        });

        findViewById(R.id.layout_hit_help).setOnClickListener(this);
    }

    private void checkKeywordFormat(String text) {
        showProgressDialog("\u6b63\u5728\u8fdb\u884c\u683c\u5f0f\u9a8c\u8bc1...");
        // Task ID 246 is the one onCompleted handles; the progress dialog stays up until
        // onCompleted's finally block or onError closes it.
        RequestManager.getInstance().checkKeywordsFormat(this, 246, text);
    }

    /** 提示dialog */
    private void showHelpDialog() {
        // Built once and reused on later taps.
        if (helpDialog == null) {
            helpDialog = new HelpDialog(this, R.style.DialogTheme, "", "");
        }
        helpDialog.show();
    }

    /**
     * 显示隐藏软键盘
     */
    private void setKeyboardVisibility(int visibility) {
        keyboardLayout.setVisibility(visibility);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always cancels and finishes, even if there are unsaved edits, unlike the cancel
            // button, which asks first.
            setResult(Activity.RESULT_CANCELED, getIntent());
            finish();
            AppUtils.startAnimationLeftToRight(this);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        String str;
        switch (v.getId()) {
            case R.id.cancel_ll:
                hidingSoftKeyboard();
                // 是否改变过
                if (keywordEdit.getText().toString().trim().equals(keyword)) {
                    cancelAndFinish();
                } else {
                    // 是否确定放弃此次编辑
                    showDiscardConfirm();
                }
                break;
            case R.id.complete:
                // 隐藏软件盘
                hidingSoftKeyboard();

                str = keywordEdit.getText().toString().trim();
                // An empty box skips the server check and returns RESULT_OK without a "kw" extra.
                if (TextUtils.isEmpty(str)) {
                    finishWithKeyword("");
                    return;
                }

                // 全角转为半角
                str = ToDBC(str);

                // The result is returned only from onCompleted, after the server accepts the text.
                checkKeywordFormat(str);
                break;
            case R.id.layout_hit_help:
                showHelpDialog();
                break;
        }
    }

    /**
     * 取消保存，并退出
     */
    final void cancelAndFinish() {
        // The launching intent is returned with the cancel result, so the caller receives its
        // original extras.
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }

    /**
     * 是否确定放弃此次编辑
     */
    private void showDiscardConfirm() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, R.style.DialogTheme, "\u63d0\u793a", "\u786e\u5b9a\u653e\u5f03\u6b64\u6b21\u7f16\u8f91");
        }
        confirmDialog.setButtonText("\u786e\u5b9a", "\u53d6\u6d88");
        // Listeners are set on every call so that the lazily built dialog always runs the current
        // actions.
        confirmDialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAndFinish();
            }
        });
        confirmDialog.setCancleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }


    /**
     * 触摸点是否在处于显示中的某一view中。
     */
    private boolean isTouchInView(View view, MotionEvent ev) {
        // Hidden or gone views never count as touched.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }

        int[] viewloc = new int[2];
        view.getLocationInWindow(viewloc);
        int top = viewloc[1];
        int bottom = top + view.getHeight();
        int left = viewloc[0];
        int right = left + view.getWidth();

        // The inequalities are strict, so a touch exactly on an edge counts as outside.
        if ((ev.getX() > left) && (ev.getX() < right) && (ev.getY() > top) && (ev.getY() < bottom)) {
            return true;
        } else {
            return false;
        }
    }

    // ------------以下是TextWatcher方法--------------

    @Override
    public void afterTextChanged(Editable edt) {
        if (ignoreTextChange) {
            ignoreTextChange = false;
            return;
        }

        // The cursor position is saved before any rewrite so it can be restored afterwards,
        // clamped to the new length.
        int selStart = keywordEdit.getSelectionStart();

        // 空格替换为+
        String str = keywordEdit.getText().toString();
        if (str.contains(" ")) {
            // Setting the flag first makes the afterTextChanged call triggered by setText return
            // at once.
            ignoreTextChange = true;
            str = str.replaceAll(" ", "+");
            keywordEdit.setText(str);
        }

        // 检测最大长度为1000
        if (str.length() > 1000) {
            CustomToast.makeText(this, "\u5173\u952e\u5b57\u6570\u4e0d\u80fd\u8d85\u8fc71000", Toast.LENGTH_SHORT).show();

            ignoreTextChange = true;
            keywordEdit.setText(str.substring(0, 1000));
        }

        // 判断输入关键词个数
        if ((maxKeyCount != -1) && (str.length() > 0)) {
            int oc = occurTimes(str, "+");
            if (oc >= maxKeyCount) {
                CustomToast.makeText(this, "\u6700\u591a\u53ea\u80fd\u8f93\u5165\u4e94\u4e2a\u5173\u952e\u8bcd", Toast.LENGTH_SHORT).show();
                int fi = str.lastIndexOf("+");
                ignoreTextChange = true;
                keywordEdit.setText(str.substring(0, fi));
            }
        }
        int len = keywordEdit.getText().toString().length();
        // The text may now be shorter than it was when the cursor position was saved, so the
        // position is clamped to avoid an out-of-range selection.
        if (selStart > len) {
            selStart = len;
        }
        keywordEdit.setSelection(selStart);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 隐藏软件盘
     */
    public void hidingSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard state rather than forcing it hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 全角转化为半角工具类
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is replaced with 32. Characters strictly between 65248 and 65375 are shifted
            // down by 65248; for example, 65313 becomes 65. All other characters are left
            // unchanged.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65248 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 计算关键词多少个
     * 
     * @param str 输入的关键词
     * @param targetChar 需要计算元素的字符串
     */
    public static int occurTimes(String str, String targetChar) {
        // -2 marks the first pass and is turned into -1 so that the search starts at index 0. Each
        // later search starts one past the previous match.
        int lastIndex = -2;
        int count = 0;

        while (lastIndex != -1) {
            if (lastIndex == -2) {
                lastIndex = -1;
            }

            // Example: "a+b+" finds matches at 1 and 3, then -1, so the result is 2. Because the
            // search advances by only one, overlapping matches of a multi-character target are
            // each counted.
            lastIndex = str.indexOf(targetChar, lastIndex + 1);
            if (lastIndex != -1) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onCompleted(HttpRequestTask task, Object result) {
        try {
            Logger.e("DortadexApp", "\u2014\u2014onCompleted = " + result.toString() + " " + this.getClass().getName());
            int taskID = task.getTaskID();
            JSONObject json = JSON.parseObject(result.toString());
            if (taskID == 246) {
                // 返回关键词
                JSONObject body = json.getJSONObject("Body");
                JSONObject response = body.getJSONObject("Response");
                // getBoolean returns an object that is unboxed here, so a missing retVal throws
                // and is caught below.
                boolean retVal = response.getBoolean("retVal");

                // 检测返回值判断，根据情况返回输入框的值或者提示输入内容格式不正确
                if (retVal) {
                    String str = response.getString("phrase");
                    // The phrase returned by the server, not the local text, is sent back to the
                    // caller.
                    finishWithKeyword(str);
                } else {
                    CustomToast.makeText(this, "\u8f93\u5165\u5185\u5bb9\u683c\u5f0f\u4e0d\u6b63\u786e", Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
        } finally {
            // The progress dialog is closed on success, on rejection and on exceptions alike.
            dismissProgressDialog();
        }
    }

    /** 隐藏进度框 */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 关闭activity并带回关键词
     */
    private void finishWithKeyword(String keyword) {
        Intent intent = getIntent();
        // An empty keyword leaves out the "kw" extra but still reports RESULT_OK.
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra("kw", keyword);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError(HttpRequestTask task, Exception e) {
        dismissProgressDialog();
        CustomToast.makeText(EnterCharacterActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * 显示进度框
     * 
     * @param msg 提示信息
     */
    public void showProgressDialog(String msg) {
        progressDialog = AppUtils.getDialog(this, msg);
        progressDialog.show();
    }
}
