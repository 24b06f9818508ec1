/*
 * Runs the screen for creating or editing an event-type topic folder. onCreate reads the launch
 * extras, wires the views, then initDates either fills a default date range or asks the server for
 * the edited folder, whose reply (task 179) fills the form and the originalRule baseline. Keyword
 * fields are edited in EnterCharacterActivity and come back through onActivityResult, and dates go
 * through a picker that shares startCalendar and endCalendar. Saving validates the form, builds a
 * Subscription, and submits it as task 102, sometimes after confirm dialogs. The reply in
 * addKeywordsOver shows the success layout or a toast for the returned status.
 */
package dortadex.tyfu.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.Subscription;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 创建的事件页面，包含修改的事件
 */
@SuppressLint("NewApi")
public class CreatEventFolderActivity extends CommonActivity implements
        View.OnClickListener, HttpRequestListener {

    /**
     * Checked against 1 in initViews and saveFolder: only non-personal topics need the admin flag.
     * The value comes from the "isPersonalEvent" extra and defaults to 0.
     */
    private int personalEventType;// 1：代表个人专题
    /**
     * Starts at -1 and is passed to the server with each submit. After a successful edit,
     * addKeywordsOver treats 0 as a one-shot trigger for a content reload and then resets it to
     * -1.
     */
    int sourceType = -1;
    private Button saveButton;
    private LinearLayout cancelLayout;
    private RelativeLayout successLayout;

    private EditText nameEdit;
    private TextView matchKeyView;
    private TextView excludeKeyView;
    TextView startTimeView;
    TextView endTimeView;
    Calendar startCalendar;
    Calendar endCalendar;
    Date startDate;
    String startTime;
    String endTime;
    SimpleDateFormat dateFormat;
    private TextView hintView;
    private TextView statusView;
    private TextView descView;
    private Button homeButton;
    private TextView titleView;
    private TextView specialTopicsView;
    /**
     * Request codes for EnterCharacterActivity, matched again in onActivityResult to decide which
     * field receives the returned keyword.
     */
    public static int REQUEST_MATCH_KEY = 1;
    public static int REQUEST_EXCLUDE_KEY = 2;
    /**
     * The launching Intent is reused as the result Intent. Because setResult got this same object
     * in onCreate, the "kywords" extra added after a successful save travels back to the caller.
     */
    private Intent resultIntent;
    /**
     * Must be non-null in edit mode, because requestFolderDetail reads its id. When present, its
     * id is also copied into every Subscription built for submit or compare.
     */
    private Folder editingFolder;
    private boolean isEditMode;
    /**
     * Supplies the category id in submitRule, so it must be present before a save reaches the
     * server.
     */
    private Folder classifyFolder;
    /**
     * Baseline of the loaded or default values that isRuleUnchanged compares the form against.
     * While it is null, every comparison reports "unchanged".
     */
    private Subscription originalRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dortadex_creat_event_folder_activity);
        resultIntent = getIntent();
        // The result is registered up front, so any way of leaving the screen returns this code
        // together with resultIntent.
        setResult(53, resultIntent);
        isEditMode = resultIntent.getBooleanExtra("editstatus", false);
        classifyFolder = resultIntent
                .getParcelableExtra("classifyFolders");
        editingFolder = resultIntent
                .getParcelableExtra("intentfolder");
        personalEventType = resultIntent.getIntExtra(
                "isPersonalEvent", 0);
        // Views must exist before initDates runs, because the create branch writes the default
        // dates straight into the start and end TextViews.
        initViews();
        initDates();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        LinearLayout matchKeyLayout = (LinearLayout) findViewById(R.id.ll_event_match_key);
        matchKeyView = (TextView) findViewById(R.id.tv_event_match_key);
        LinearLayout excludeKeyLayout = (LinearLayout) findViewById(R.id.ll_exclude_key);
        excludeKeyView = (TextView) findViewById(R.id.tv_exclude_key);
        LinearLayout startTimeLayout = (LinearLayout) findViewById(R.id.ll_start_time);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        LinearLayout endTimeLayout = (LinearLayout) findViewById(R.id.ll_end_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        saveButton = (Button) findViewById(R.id.btn_save);
        cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);
        successLayout = (RelativeLayout) findViewById(R.id.layout_creat_success);
        homeButton = (Button) findViewById(R.id.return_home);
        titleView = (TextView) findViewById(R.id.tv_sstitle);
        specialTopicsView = (TextView) findViewById(R.id.special_topics);
        matchKeyLayout.setOnClickListener(this);
        excludeKeyLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        // The gray button is only a visual cue and stays clickable. saveFolder repeats the admin
        // check and blocks the submit there. A missing "dortadex_is_user_admin" key reads as 0, so
        // the user counts as not an admin.
        if (personalEventType != 1) {
            int is_admin = ConfigStore.getInstance().getIntKey(
                    "dortadex_is_user_admin", 0);
            if (is_admin == 0) {
                saveButton.setBackground(this.getResources().getDrawable(
                        R.drawable.shape_creat_special_btn_gray));
                CustomToast.makeText(this,
                        "您不是管理员，暂不能修改专题", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initDates() {
        startCalendar = Calendar.getInstance();
        // Both calendars use GMT+8, so "today" and the day boundaries below are computed in that
        // zone, whatever the device zone is.
        startCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        endCalendar = Calendar.getInstance();
        endCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // set(y, m, d, 0, 0, 0) keeps the millisecond field as it was. The divide-then-multiply by
        // 1000 drops those leftover milliseconds, for example 123,456,789 becomes 123,456,000,
        // leaving exactly midnight.
        startCalendar.set(startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DATE), 0, 0, 0);
        long startTimestamp = startCalendar.getTimeInMillis();
        startCalendar.setTimeInMillis(startTimestamp / 1000 * 1000);
        int startT_Year = startCalendar.get(Calendar.YEAR);
        int startT_Month = startCalendar.get(Calendar.MONTH);
        int startT_Date = startCalendar.get(Calendar.DATE);
        int startT_Hour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int startT_Minute = startCalendar.get(Calendar.MINUTE);
        int startT_Second = startCalendar.get(Calendar.SECOND);
        long startT_Millis = startCalendar.getTimeInMillis();
        // Edit mode leaves the fields empty until the server reply arrives in parseFolderDetail.
        // Create mode fills a range from today 00:00:00 to seven days later 23:59:59.
        if (isEditMode) {
            requestFolderDetail();
        } else {
            // Order matters: extendDate also moves endCalendar, so the call with 7 must come last
            // to leave endCalendar seven days after the start.
            startTime = extendDate(startCalendar, 0);
            endTime = extendDate(startCalendar, 7);
            startTimeView.setText(startTime);
            endTimeView.setText(endTime);
            originalRule = new Subscription();
            originalRule.setMatchbegintime(startTime);
            originalRule.setMatchendtime(endTime);
        }
    }

    /**
     * Shifts the given instant by date_num whole days and formats the date fields in the source
     * calendar's zone as yyyy-MM-dd, with a zero pad below 10 (month 3 becomes "03"). It appends
     * 00:00:00 when date_num is 0 and 23:59:59 otherwise. As a side effect it sets endCalendar to
     * the same shifted instant, which is midnight and not the 23:59:59 shown in the text.
     */
    public String extendDate(Calendar calendar, int date_num) {
        Calendar calendar1 = Calendar.getInstance();
        // The day offset is computed in int arithmetic: 1000*60*60*24*7 = 604,800,000 ms. This
        // stays within int range for date_num up to 24.
        calendar1.setTimeInMillis(
                calendar.getTimeInMillis() + 1000 * 60 * 60 * 24 * date_num);
        endCalendar.setTimeInMillis(
                calendar.getTimeInMillis() + 1000 * 60 * 60 * 24 * date_num);
        // The zone is copied after the time is set, so the get calls below recompute the fields in
        // GMT+8 rather than the device default.
        calendar1.setTimeZone(calendar.getTimeZone());
        int year = calendar1.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 before formatting.
        int month = calendar1.get(Calendar.MONTH) + 1;
        int day = calendar1.get(Calendar.DAY_OF_MONTH);
        return year + "-" + ((month < 10) ? "0" + month : month + "") + "-"
                + ((day < 10) ? "0" + day : day + "")
                + ((date_num == 0) ? " 00:00:00" : " 23:59:59");
    }

    private void requestFolderDetail() {
        // The reply is routed by onCompleted, using id 179, to parseFolderDetail.
        RequestManager.getInstance().getFolderById(this,
                179, editingFolder.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_event_match_key: {
            Intent in = new Intent(this, EnterCharacterActivity.class);
            // The match-keyword editor gets the current text, the hint, a count of 5 and request
            // type 301. The exclude editor below receives only the text and hint.
            in.putExtra(EnterCharacterActivity.keywordKey,
                    matchKeyView.getText().toString());
            in.putExtra("hint", matchKeyView.getHint().toString());
            in.putExtra(EnterCharacterActivity.keyCountKey, 5);
            in.putExtra(EnterCharacterActivity.requestTypeKey, 301);
            startActivityForResult(in, REQUEST_MATCH_KEY);
        }
            break;
        case R.id.ll_exclude_key: {
            Intent in = new Intent(this, EnterCharacterActivity.class);
            in.putExtra(EnterCharacterActivity.keywordKey,
                    excludeKeyView.getText().toString());
            in.putExtra("hint", excludeKeyView.getHint().toString());
            startActivityForResult(in, REQUEST_EXCLUDE_KEY);
        }
            break;
        case R.id.ll_start_time: {
            showDatePicker(startTimeView);
        }
            break;
        case R.id.ll_end_time: {
            showDatePicker(endTimeView);
        }
            break;
        case R.id.btn_save:
            saveFolder();
            break;
        case R.id.cancel_ll: {
            // Cancel compares the form including the name. When nothing differs it leaves at once;
            // otherwise it asks before discarding the edits.
            Subscription currentRule = collectFolderInput();
            if (isRuleUnchanged(currentRule, -1, true)) {
                exitPage();
            } else {
                showDiscardDialog();
            }
        }
            break;
        // Leaves without any change check, like the back key in onKeyUp.
        case R.id.return_home:
            finish();
            AppUtils.startAnimationLeftToRight(this);
            break;
        default:
            break;
        }
    }

    /**
     * Checks run in a fixed order: admin rights (non-personal only), non-blank name, name length,
     * non-empty match keyword. The first failure shows a toast and stops the save.
     */
    private void saveFolder() {
        int isAdmin = 0;
        isAdmin = ConfigStore.getInstance().getIntKey("dortadex_is_user_admin", 0);
        if (personalEventType != 1) {
            if (isAdmin == 0) {
                CustomToast.makeText(this,
                        "您不是管理员，暂不能添加或修改专题", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            CustomToast.makeText(this,
                    R.string.topic_name_empty_tip, Toast.LENGTH_SHORT).show();
            nameEdit.requestFocus();
            return;
        }
        // Uses the untrimmed length, so surrounding spaces count toward the 7-character limit,
        // although the empty check above trims them.
        if (nameEdit.getText().length() > 7) {
            CustomToast.makeText(this,
                    R.string.topic_name_maximum_tip_two, Toast.LENGTH_SHORT).show();
            nameEdit.requestFocus();
            return;
        }
        String matchKeyWord = matchKeyView.getText().toString().trim();
        if (TextUtils.isEmpty(matchKeyWord)) {
            CustomToast.makeText(this,
                    "匹配关键词不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String excludeKeyWord = excludeKeyView.getText().toString().trim();
        Subscription currentRule = new Subscription();
        if (editingFolder != null) {
            currentRule.setId(editingFolder.getId());
        }
        currentRule.setName(nameEdit.getText().toString().trim());
        currentRule.setType("EVENT");
        currentRule.setRulecontent(matchKeyWord);
        currentRule.setMatch(1);
        currentRule.setVersion(1);
        currentRule.setMatchbegintime(startTime);
        currentRule.setMatchendtime(endTime);
        currentRule.setRulecontentno(excludeKeyWord);
        // The edit comparison ignores the name. If only the name changed, the rule is submitted
        // directly. If the keywords or end time changed, the user is first asked about the topic's
        // history data.
        if (isEditMode) {
            // 修改事件
            if (isRuleUnchanged(currentRule, -1, false)) {
                submitRule(currentRule);
            } else {
                showModifyFolderDataWarnDialog(currentRule);
            }
        } else {
            // 新建事件
            submitRule(currentRule);
        }
    }

    /**
     * The dialog is built once and reused, but both listeners are replaced on every call so they
     * carry the current rule. The positive button is labeled to keep history and the cancel button
     * to clear it.
     */
    public void showModifyFolderDataWarnDialog(final Subscription rule) {
        if (modifyDialog == null) {
            modifyDialog = new ConfirmDialog(this, R.style.DialogTheme, "提示",
                    "专题条件已经修改，是否清空历史数据？");
        }
        modifyDialog.setButtonText("保留", "清除");
        modifyDialog.setPositiveOnClickListener(
                new CreatEventFolderRetainListener(this, rule));
        modifyDialog.setCancleOnClickListener(
                new CreatEventFolderDeleteListener(this, rule));
        modifyDialog.show();
    }

    ConfirmDialog retainDialog;
    ConfirmDialog deleteDialog;
    ConfirmDialog discardDialog;
    ConfirmDialog modifyDialog;

    /**
     * Built lazily like the other dialogs. The positive listener receives the rule to continue
     * with, and the cancel listener only the activity.
     */
    public void showRetainWarnDialog(final Subscription rule) {
        if (retainDialog == null) {
            retainDialog = new ConfirmDialog(this, R.style.DialogTheme, "提示",
                    "专题条件已经修改，如保留历史数据旧条件数据会和新条件数据一同显示");
        }
        retainDialog.setButtonText("继续", "取消");
        retainDialog.setPositiveOnClickListener(
                new CreatEventFolderConfirmListener(this, rule));
        retainDialog.setCancleOnClickListener(
                new CreatEventFolderCancelListener(this));
        retainDialog.show();
    }

    /**
     * Same lazy, reused pattern. The positive listener gets the rule, and the cancel listener gets
     * only the activity.
     */
    public void showDeleteFolderDataConfirmDialog(final Subscription rule) {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(this, R.style.DialogTheme, "提示",
                    "是否确认删除专题历史数据?");
        }
        deleteDialog.setButtonText("继续", "取消");
        deleteDialog.setPositiveOnClickListener(
                new CreatEventFolderResetListener(this, rule));
        deleteDialog.setCancleOnClickListener(
                new CreatEventFolderDismissFListener(this));
        deleteDialog.show();
    }

    private void showDatePicker(TextView view) {
        // The start picker works on startCalendar alone. The end picker works on endCalendar and
        // also receives startCalendar.
        CreatEventFolderDateListener dateDialogFragment = view == startTimeView
                ? new CreatEventFolderDateListener(startCalendar, null)
                : new CreatEventFolderDateListener(endCalendar, startCalendar);
        dateDialogFragment.show(getFragmentManager(), "calendarPcker");
    }

    @Override
    public void onCompleted(HttpRequestTask task, Object result) {
        // Any exception from the handlers, including missing JSON nodes, is caught here and passed
        // to ErrorHandler, so a bad reply never crashes the screen.
        try {
            Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " "
                    + getClass().getName());
            // Task IDs match the ones used when the requests were sent: 102 from submitRule and
            // 179 from requestFolderDetail.
            switch (task.getTaskID()) {
            case 102: {
                addKeywordsOver(result);
            }
                break;
            case 179:
                parseFolderDetail(result);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
        }
    }

    /**
     * Reads Body.Response.folder. A missing Body or Response throws, which the caller's catch
     * handles. A missing folder just returns with the form unchanged.
     */
    private void parseFolderDetail(Object result) {
        try {
            JSONObject resultJson = JSON.parseObject(result.toString());
            if (resultJson == null) {
                return;
            }
            JSONObject bodyJson = resultJson.getJSONObject("Body");
            JSONObject responseJson = bodyJson.getJSONObject("Response");
            JSONObject folderJson = responseJson.getJSONObject("folder");
            if (folderJson == null) {
                return;
            }
            startTime = folderJson.getString("matchbegintime");
            endTime = folderJson.getString("matchendtime");
            // The pattern matches the strings extendDate builds. A ParseException here skips the
            // view updates below, although startTime and endTime have already been replaced.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            startCalendar.setTime(simpleDateFormat.parse(startTime));
            endCalendar.setTime(simpleDateFormat.parse(endTime));
            // Null server fields become "", so the baseline holds empty strings exactly like the
            // trimmed text later read back from the views, and isRuleUnchanged can compare them
            // with equals.
            nameEdit.setText((folderJson.getString("name") == null) ? ""
                    : folderJson.getString("name"));
            matchKeyView.setText((folderJson.getString("rulecontent") == null)
                    ? "" : folderJson.getString("rulecontent"));
            excludeKeyView.setText((folderJson.getString("rulecontentno") == null)
                    ? "" : folderJson.getString("rulecontentno"));
            startTimeView.setText(startTime);
            endTimeView.setText(endTime);
            if (originalRule == null) {
                originalRule = new Subscription();
            }
            originalRule.setName((folderJson.getString("name") == null) ? ""
                    : folderJson.getString("name"));
            originalRule.setRulecontent(
                    (folderJson.getString("rulecontent") == null) ? ""
                    : folderJson.getString("rulecontent"));
            originalRule.setRulecontentno(
                    (folderJson.getString("rulecontentno") == null) ? ""
                    : folderJson.getString("rulecontentno"));
            originalRule.setMatchendtime(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the submit reply. The status is read from "result", falling back to "status".
     * "success" parses the returned folder, marks it subscribed, and puts it in the result Intent.
     * Each known error status maps to its own toast. Any other value shows save-failed in edit
     * mode or subscription-failed in create mode.
     */
    public void addKeywordsOver(Object result) throws Exception {
        JSONObject resultJson = JSON.parseObject(result.toString());
        if (resultJson == null) {
            return;
        }
        JSONObject bodyJson = resultJson.getJSONObject("Body");
        JSONObject responseJson = bodyJson.getJSONObject("Response");
        if (responseJson == null) {
            return;
        }
        String resultStatus = null;
        if (responseJson.getString("result") != null) {
            resultStatus = responseJson.getString("result");
        } else {
            resultStatus = responseJson.getString("status");
        }
        if ("success".equals(resultStatus)) {
            JSONObject jsonObj = responseJson.getJSONObject("folder");
            Folder folder = JSON.parseObject(jsonObj.toString(), Folder.class);
            if (folder != null) {
                folder.setSubscribe(1);
                resultIntent.putExtra("kywords", folder);
                if (isEditMode) {
                    titleView.setText("事件编辑成功");
                    specialTopicsView.setText("事件编辑成功");
                    // Only in edit mode with sourceType 0: it starts a ContentLoadTask (id 45) for
                    // the edited folder, then resets sourceType, so the reload runs once per
                    // trigger.
                    if (sourceType == 0) {
                        ContentLoadTask task = new ContentLoadTask(this,
                                45, this);
                        task.execute(editingFolder.getId());
                        sourceType = -1;
                    }
                    showSuccessView();
                } else {
                    showSuccessView();
                }
            }
        } else if ("exist".equals(resultStatus)) {
            CustomToast.makeText(this,
                    R.string.pepeat_topic_name, Toast.LENGTH_SHORT).show();
        } else if ("-ERR:TitleFormatError".equals(resultStatus)) {
            CustomToast.makeText(this,
                    R.string.title_match_word_error, Toast.LENGTH_SHORT).show();
        } else if ("-ERR:TitlenoFormatError".equals(resultStatus)) {
            CustomToast.makeText(this,
                    R.string.title_exclude_word_error, Toast.LENGTH_SHORT).show();
        } else if ("too-many".equals(resultStatus)) {
            CustomToast.makeText(this,
                    R.string.maximum_number_of_tip, Toast.LENGTH_SHORT).show();
        } else if ("no-moduleid".equals(resultStatus)) {
            CustomToast.makeText(this,
                    R.string.parameter_error, Toast.LENGTH_SHORT).show();
        } else if ("-ERR:TitleFormatError".equals(resultStatus)) {
            CustomToast.makeText(this,
                    R.string.title_format_error, Toast.LENGTH_SHORT).show();
        } else if ("-ERR:TitlenoFormatError".equals(resultStatus)) {
            CustomToast.makeText(this,
                    R.string.title_no_format_error, Toast.LENGTH_SHORT).show();
        } else if ("-ERR:ContentFormatError".equals(resultStatus)) {
            CustomToast.makeText(this,
                    R.string.content_format_error, Toast.LENGTH_SHORT).show();
        } else if ("-ERR:ContentnoFormatError".equals(resultStatus)) {
            CustomToast.makeText(this,
                    R.string.content_no_format_error, Toast.LENGTH_SHORT).show();
        } else {
            if (isEditMode) {
                CustomToast.makeText(this,
                        R.string.save_failed, Toast.LENGTH_SHORT).show();
            } else {
                CustomToast.makeText(this,
                        R.string.subscription_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showSuccessView() {
        successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Compares the match keyword, exclude keyword and end time, and the name only when withName is
     * true. The start time is never compared. Example: in edit mode with only the name changed,
     * withName false returns true and the rule is submitted directly, while withName true returns
     * false and cancel shows the discard dialog.
     */
    private boolean isRuleUnchanged(Subscription currentRule,
            int unchangedCode, boolean withName) {
        boolean isRuleUnchanged = true;
        if (originalRule == null) {
            return isRuleUnchanged;
        }
        // currentRule fields come from trimmed view text, so they are non-null on the left side of
        // equals.
        boolean isContentUnchanged = (currentRule.getRulecontent()
                .equals(originalRule.getRulecontent())
                && currentRule.getRulecontentno()
                        .equals(originalRule.getRulecontentno())
                && currentRule.getMatchendtime()
                        .equals(originalRule.getMatchendtime()));
        if (withName) {
            isRuleUnchanged = (isContentUnchanged
                    && currentRule.getName().equals(originalRule.getName()));
        } else {
            isRuleUnchanged = isContentUnchanged;
        }
        return isRuleUnchanged;
    }

    @Override
    public void onError(HttpRequestTask request, Exception error) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // A cancelled editor leaves both keyword fields as they were.
        if (resultCode == RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (REQUEST_MATCH_KEY == requestCode) {
            String matchKeyword = data.getStringExtra("kw");
            // An empty match keyword is ignored, so this field cannot be cleared this way. The
            // exclude keyword below is set unconditionally, so returning empty clears it.
            if (!TextUtils.isEmpty(matchKeyword)) {
                matchKeyView.setText(matchKeyword);
            }
        } else if (REQUEST_EXCLUDE_KEY == requestCode) {
            String excludeKeyword = data.getStringExtra("kw");
            excludeKeyView.setText(excludeKeyword);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AppUtils.startAnimationLeftToRight(this);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sends the rule under task 102 with the category id and sourceType. The reply comes back
     * through onCompleted to addKeywordsOver.
     */
    void submitRule(Subscription currentRule) {
        RequestManager.getInstance().addEventCagetory(this,
                102, classifyFolder.getId(),
                currentRule, sourceType);
    }

    /**
     * Builds the same Subscription as saveFolder but without validation. It is used only to
     * compare the form against originalRule when cancelling.
     */
    private Subscription collectFolderInput() {
        Subscription currentRule = new Subscription();
        if (editingFolder != null) {
            currentRule.setId(editingFolder.getId());
        }
        currentRule.setName(nameEdit.getText().toString().trim());
        currentRule.setType("EVENT");
        currentRule.setRulecontent(matchKeyView.getText().toString().trim());
        currentRule.setMatch(1);
        currentRule.setVersion(1);
        currentRule.setMatchbegintime(startTime);
        currentRule.setMatchendtime(endTime);
        currentRule.setRulecontentno(
                excludeKeyView.getText().toString().trim());
        return currentRule;
    }

    /**
     * Lazily built and reused. The positive listener gets the activity to confirm the discard, and
     * the cancel listener only dismisses.
     */
    private void showDiscardDialog() {
        if (discardDialog == null) {
            discardDialog = new ConfirmDialog(this, R.style.DialogTheme, "提示",
                    "确定放弃此次编辑");
        }
        discardDialog.setButtonText("确定", "取消");
        discardDialog.setPositiveOnClickListener(
                new CreatEventFolderSubmitListener(this));
        discardDialog.setCancleOnClickListener(
                new CreatEventFolderDismissGListener(this));
        discardDialog.show();
    }

    /**
     * Same exit path as the return-home button and back key: finish, then play the left-to-right
     * transition.
     */
    final void exitPage() {
        finish();
        AppUtils.startAnimationLeftToRight(this);
    }
}
