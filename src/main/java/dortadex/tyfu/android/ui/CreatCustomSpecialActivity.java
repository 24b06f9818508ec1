/*
 * Drives a screen that creates or edits a topic subscription in one of three modes: quick keyword
 * (0), advanced multi-rule (1) or site monitoring (3). onCreate reads the folder extras, derives
 * the mode from the stored subtype, asks for the filter list (task 234), builds the views and,
 * when editing, asks for the stored folder (task 179). Picker activities return through
 * onActivityResult into shared fields such as sourceCondition, conditions, pluginIds and the label
 * views. saveTopic validates per mode, builds a Subscription plus an entity-escaped rule string
 * and sends it through RequestManager, and onCompleted routes each reply by task id.
 * originalTopic, ruleSnapshot and conditionSnapshots keep the loaded state so isTopicUnchanged can
 * decide whether to warn before an edit is submitted; site selections are shared with
 * AdvanceSelectSiteActivity through its static collections.
 */
package dortadex.tyfu.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.entity.ColumnItem;
import dortadex.tyfu.android.entity.FilterClass;
import dortadex.tyfu.android.entity.FilterRule;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.NamedItem;
import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.entity.ColumnItem2;
import dortadex.tyfu.android.entity.SiteRuleSnapshot;
import dortadex.tyfu.android.entity.Subscription;
import dortadex.tyfu.android.entity.UserFavorite;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.AdvKeyBoardLayout;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.ModePopupWindow;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for every row and button, and its own HTTP listener: each
 * RequestManager call passes this, so replies arrive in onCompleted or onError and are told apart
 * only by the integer task id given with the request (102, 179, 234, 247).
 */
@SuppressLint("NewApi")
public class CreatCustomSpecialActivity extends CommonActivity implements
        View.OnClickListener, HttpRequestListener {

    private RelativeLayout websiteLayout,sourceParentLayout,matchLayout,alarmLayout,successLayout,quickLayout,excludedLayout;
    private TextView titleView,webSourceView,websiteView,matchView,titleMatchView,titleExcludeView,contentMatchView;
    private TextView contentExcludeView,excludedWordView,keywordView,alarmView,successTitleView,successNameView;
    private TextView successSourceView,successMatchView,topicsView,successDetailView;
    private EditText nameInput;
    private ImageView startUsingCheckBox,weiboAssociationCheckBox;
    private Dialog progressDialog;
    private Button createAlarmButton;
    private String titleText;
    /**
     * Launch intent, kept because onCreate registers it with setResult and the save handlers later
     * add the saved folder to this same object under "kywords".
     */
    private Intent intent;
    private boolean isEdit;
    /**
     * editFolder is the folder being edited, present only in edit mode; classifyFolder is the
     * parent folder whose id every save request uses and whose alert flag drives the alarm rows,
     * so it must be present in the launch extras.
     */
    private Folder editFolder,classifyFolder;
    /**
     * Folder id handed to the alarm screen; set from editFolder in loadEditData and from the
     * returned folder after a successful save, and still 0 before either happens.
     */
    private int topicId;
    /**
     * Match pattern sent with the topic and read back from "matchpattern". Quick mode uses 2
     * (title and content) or 0 (title only); the advanced dialog also offers 1 and 3. It starts at
     * 2, the value the create-mode baseline records.
     */
    int matchPattern = 2;
    /**
     * Index into sourceTypeNames, 0 meaning nothing chosen; getSourceTypeCode maps it to the code
     * the server uses.
     */
    int sourceType;

    /**
     * Advanced-mode rule list, replaced wholesale by the rule list screen and serialized by
     * buildRulesJson; it must stay index-aligned with conditionSnapshots for change detection.
     */
    private List<FilterRule> conditions = new ArrayList<>();
    /**
     * Single site rule used by quick and site modes; holds the host and subject id lists that site
     * mode requires and that buildSiteConditionJson and buildSubstationJson serialize.
     */
    private FilterRule sourceCondition = new FilterRule();
    /**
     * Snapshots of the rules loaded for editing, in the same order as conditions, so
     * isTopicUnchanged can compare them pairwise.
     */
    private List<SiteRuleSnapshot> conditionSnapshots = new  ArrayList<>();
    /**
     * Snapshot of sourceCondition taken at load time (or of an empty rule when creating), compared
     * against the current sourceCondition in quick and site modes.
     */
    private SiteRuleSnapshot ruleSnapshot;

    /**
     * Id of the chosen custom website, used when sourceType is 3 both for the site picker extra
     * and as the selected site ids.
     */
    String customWebsiteId;
    private String customWebsiteName;
    /**
     * One field holds whichever of the source, quick-match or advanced-match dialogs was opened
     * last, so dismissDialogs can close it after a choice is made.
     */
    private AlertDialog sourceDialog;
    private String selectedSiteIds;
    private TextView weiboKeywordView;

    private boolean initialized = true;
    private String subtype;
    /**
     * Current mode, using the same values as MODE_QUICK, MODE_ADVANCED and MODE_SITE;
     * updateModeLayout, saveTopic, buildTopicData and isTopicUnchanged all branch on it.
     */
    int mode = 0;

    /**
     * Request codes for activities started for a result; onActivityResult dispatches on them, so
     * every value here and below must stay distinct.
     */
    public final int REQUEST_TITLE_MATCH = 100;
    public final int REQUEST_TITLE_EXCLUDE = 101;
    public final int REQUEST_CONTENT_MATCH = 102;
    public final int REQUEST_CONTENT_EXCLUDE = 103;
    public final int REQUEST_WEIBO_KEYWORD = 110;
    public static final int REQUEST_FILTERS = 104;
    public static final String EXTRA_REQUEST_LIST = "request_list";
    public static final String EXTRA_REQUEST_ID = "request_id";
    /**
     * Same value as the literal 33 used when starting and handling the site picker, so changing
     * one side alone would break the pairing.
     */
    private final int REQUEST_SELECT_SITE = 33;
    private static int REQUEST_CONDITIONS_LIST = 202;
    private static int REQUEST_CONDITION = 203;
    private LinearLayout filterSettingLayout;


    /**
     * Labels indexed by sourceType in updateSourceLabel; index 0 is the placeholder, so sourceType
     * must stay within 0 to 4.
     */
    private final String[] sourceTypeNames = {"请选择","网站类型","网站分类","自定义网站分类","自定义网站"};
    private String keywordText;
    private String excludedWordText;

    private String sourceNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dortadex_creat_customspecial);
        intent = getIntent();
        classifyFolder = intent.getParcelableExtra("classifyFolders");
        editFolder = intent.getParcelableExtra("intentfolder");
        isEdit = intent.getBooleanExtra("editstatus", false);
        if (isEdit && editFolder != null) {
            subtype = editFolder.getSubtype();
        }

        // After this subtype is never null, so the mode checks below fall through to quick mode
        // for a missing or unknown subtype.
        if(TextUtils.isEmpty(subtype)) subtype = "";

        // Maps the stored subtype to a mode: "MULTIRULE" gives 1, "SITE" gives 3, anything else 0.
        // fillFolderData repeats this mapping with the subtype from the server.
        if ("MULTIRULE".equals(subtype)) {
            mode = 1;
        } else if ("SITE".equals(subtype)) {
            mode = 3;
        } else {
            mode = 0;
        }

        // Registers the launch intent as the result up front, so the caller gets result code 53
        // even when the screen is left without saving.
        setResult(53, intent);
        // The filter list reply arrives under task 234 and is handled by loadFilterData, which
        // writes filtersView and originalTopic; both are set up by initViews below.
        RequestManager.getInstance().requestFilterList(this, 234);
        initViews();
        loadEditData();
    }

    /**
     * View references and state filled during initViews and by the folder and filter replies.
     */
    private LinearLayout topLayout;
    private LinearLayout substationLayout;
    private LinearLayout seniorLayout;
    private LinearLayout weiboAssociationLayout;
    private LinearLayout weiboKeywordLayout;
    private TextView substationTitleExcludeView;
    private TextView substationContentExcludeView;
    private TextView customWebsiteView;
    private LinearLayout modeLayout;
    private TextView modeView;
    private TextView filtersView;
    ConfirmDialog deleteDataDialog;
    /**
     * Set when the folder reply (task 179) arrives, whether it succeeded or failed.
     */
    private boolean hasLoadedFolder;
    /**
     * Comma-separated ids of filter classes the user turned off; empty means every filter is on.
     * applyFilterSelection reads it and the advanced-mode baseline stores it as sitetypeid.
     */
    private String pluginIds;
    /**
     * Filter classes from the task 234 reply; stays null until then, and applyFilterSelection does
     * nothing while it is null.
     */
    private ArrayList<FilterClass> filterClasses;
    private LinearLayout webSourceLayout;

    private AdvKeyBoardLayout keyboardLayout;

    private String siteTypeId;
    private String substationTitleExclude;
    private String substationContentExclude;

    public final int REQUEST_SUBSTATION_TITLE = 105;// 标题不包含
    public final int REQUEST_SUBSTATION_CONTENT = 106;// 内容不包含
    public final int REQUEST_CUSTOM_WEBSITE = 107;// 自定义网站
    public static String EXTRA_FOLDER_ID = "f_folder_id";
    public static String EXTRA_EXCLUDED_WORD = "excluded_word";
    public final int REQUEST_QUICK_KEYWORD = 200;
    public final int REQUEST_EXCLUDED_KEYWORD = 201;


    private static final int MODE_QUICK = 0;
    private static final int MODE_ADVANCED = 1;
    private static final int MODE_SITE = 3;

    /**
     * Baseline for change detection. In create mode initViews fills it with defaults; in edit mode
     * the fill methods copy the stored folder into it. When it is null isTopicUnchanged reports no
     * change.
     */
    private Subscription originalTopic;
    /**
     * When this is 0 at the moment a save succeeds in edit mode, the success handler starts a
     * ContentLoadTask (id 45) for the folder and sets it back to -1.
     */
    int pendingFolderTask = -1;


    private void initViews() {
        /** 状态 */
        LinearLayout statusLayout = (LinearLayout) findViewById(R.id.ll_status);
        if (DortadexApp.f == false){
            statusLayout.setVisibility(View.GONE);
        }

        filterSettingLayout = (LinearLayout) findViewById(R.id.item_filter_setting);
        startUsingCheckBox = (ImageView) findViewById(R.id.cb_start_using);

        quickLayout = (RelativeLayout) findViewById(R.id.quick_layout);
        excludedLayout = (RelativeLayout) findViewById(R.id.excluded_layout);
        seniorLayout = (LinearLayout) findViewById(R.id.senior_layout);
        substationLayout = (LinearLayout) findViewById(R.id.substation_layout);
        
        keyboardLayout = (AdvKeyBoardLayout) findViewById(R.id.layout_keyboard);
        successLayout = (RelativeLayout) findViewById(R.id.layout_creat_success);// 成功页面

        modeView = (TextView) findViewById(R.id.tv_mode);
        modeLayout = (LinearLayout) findViewById(R.id.ll_mode);
        webSourceLayout = (LinearLayout) findViewById(R.id.ll_web_source_layout);

        LinearLayout canceLayout=(LinearLayout) findViewById(R.id.cancel_ll);
        topLayout= (LinearLayout) findViewById(R.id.ll_top);
        websiteLayout = (RelativeLayout) findViewById(R.id.ll_website_parent);
        Button save = (Button) findViewById(R.id.save);
        titleView = (TextView) findViewById(R.id.title);//专题窗口标题
        nameInput = (EditText) findViewById(R.id.et_name);
        sourceParentLayout = (RelativeLayout) findViewById(R.id.ll_source_parent);
        webSourceView = (TextView) findViewById(R.id.tv_web_source);
        websiteView = (TextView) findViewById(R.id.tv_website);
        matchView = (TextView) findViewById(R.id.tv_match);

        // 高级模式
        LinearLayout row = (LinearLayout) findViewById(R.id.item_titlematch);
        titleMatchView = (TextView) findViewById(R.id.tv_titlematch);
        LinearLayout row0 = (LinearLayout) findViewById(R.id.item_titleexclude);
        titleExcludeView = (TextView) findViewById(R.id.tv_titleexclude);
        LinearLayout row2 = (LinearLayout) findViewById(R.id.item_contentmatch);
        contentMatchView = (TextView) findViewById(R.id.tv_contentmatch);
        LinearLayout row3 = (LinearLayout) findViewById(R.id.item_contentexclude);
        contentExcludeView = (TextView) findViewById(R.id.tv_contentexclude);

        // 微博
        weiboAssociationLayout = (LinearLayout) findViewById(R.id.item_weibo_association);
        weiboAssociationCheckBox = (ImageView) findViewById(R.id.cb_weibo_association);
        weiboKeywordLayout = (LinearLayout) findViewById(R.id.item_weibo_keyword);
        weiboKeywordView = (TextView) findViewById(R.id.tv_weibo_keyword);
        weiboAssociationCheckBox.setOnClickListener(this);
        weiboKeywordLayout.setOnClickListener(this);

        RelativeLayout item_substation_titeexclude = (RelativeLayout) findViewById(R.id.rl_title_exclude_substation);
        substationTitleExcludeView = (TextView) findViewById(R.id.tv_title_exclude_substation);
        RelativeLayout item_substation_conteexclude = (RelativeLayout) findViewById(R.id.rl_contentexclude_substation);
        substationContentExcludeView = (TextView) findViewById(R.id.tv_contentexclude_substation);
        RelativeLayout item_custom_website = (RelativeLayout) findViewById(R.id.rl_custom_website);
        customWebsiteView = (TextView) findViewById(R.id.tv_custom_website);
        item_substation_titeexclude.setOnClickListener(this);
        item_substation_conteexclude.setOnClickListener(this);
        item_custom_website.setOnClickListener(this);

        keywordView = (TextView) findViewById(R.id.tv_keyword);
        excludedWordView = (TextView) findViewById(R.id.tv_excluded_word);
        
        Button returnHome = (Button) findViewById(R.id.return_home);//返回主页按钮

        alarmLayout = (RelativeLayout) findViewById(R.id.rl_set_alarm);
        alarmView = (TextView) findViewById(R.id.set_alarm);
        createAlarmButton = (Button) findViewById(R.id.set_alarm_create);

        // classifyFolder must be non-null here. Its alert flag of 1 shows both the alarm row and
        // the create-alarm button; any other value hides both.
        if (classifyFolder.getIsalert() == 1) {
            createAlarmButton.setVisibility(View.VISIBLE);
            alarmLayout.setVisibility(View.VISIBLE);
        } else {
            createAlarmButton.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.GONE);
        }

        // 创建/编辑成功界面
        successTitleView = (TextView) findViewById(R.id.tv_sstitle);
        successNameView = (TextView) findViewById(R.id.tv_ssname);
        successSourceView = (TextView) findViewById(R.id.tv_sssource);

        matchLayout = (RelativeLayout) findViewById(R.id.rl_match);
        successMatchView = (TextView) findViewById(R.id.tv_ssmatch);
        successDetailView = (TextView) findViewById(R.id.tv_ssdetail);
        topicsView = (TextView) findViewById(R.id.special_topics);

        RelativeLayout filterTool = (RelativeLayout) findViewById(R.id.rl_filters);
        filtersView = (TextView) findViewById(R.id.tv_filters);
        filterTool.setOnClickListener(this);

        startUsingCheckBox.setOnClickListener(this);
        canceLayout.setOnClickListener(this);

        save.setOnClickListener(this);
        returnHome.setOnClickListener(this);
        sourceParentLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
        matchLayout.setOnClickListener(this);
        alarmView.setOnClickListener(this);
        createAlarmButton.setOnClickListener(this);
        successDetailView.setOnClickListener(this);

        quickLayout.setOnClickListener(this);
        excludedLayout.setOnClickListener(this);
        modeLayout.setOnClickListener(this);

        row.setOnClickListener(this);
        row0.setOnClickListener(this);
        row2.setOnClickListener(this);
        row3.setOnClickListener(this);

        // A fresh ImageView starts unselected, so this toggle leaves the enabled box selected,
        // matching the status of 1 that the create-mode baseline records below.
        startUsingCheckBox.setSelected(!startUsingCheckBox.isSelected());

        // Editing shows the filter row at once; creating builds a default baseline (enabled, match
        // 2) and an empty-rule snapshot, which the filled-in rules are later compared against.
        if(isEdit){
            filterSettingLayout.setVisibility(View.VISIBLE);
        } else {
            originalTopic = new Subscription();
            originalTopic.setStatus(1);
            originalTopic.setMatch(matchPattern);
            ruleSnapshot = new SiteRuleSnapshot(new FilterRule());
        }
    }

    
    
    
    private void showWebsiteLayout() {
        websiteLayout.setVisibility(View.VISIBLE);
    }

    private void setKeyboardVisibility(int visibility) {
        keyboardLayout.setVisibility(visibility);
    }
    
    
    
    

    /**
     * Only acts in edit mode. The alarm row is shown and the create-alarm button hidden,
     * overriding initViews, and the folder is requested under task 179; the progress dialog shown
     * here is closed in onCompleted or onError.
     */
    private void loadEditData() {
        if (isEdit && editFolder != null) {

            topicId = editFolder.getId();
            if (classifyFolder.getIsalert() == 1) {
                alarmLayout.setVisibility(View.VISIBLE);
                createAlarmButton.setVisibility(View.GONE);
            }
            titleView.setText(getResources().getString(R.string.editing));
            RequestManager.getInstance().getFolderById(this, 179,
                    editFolder.getId());
            showDialog();
            
            modeView.setVisibility(View.GONE);
            updateModeLayout(mode);
            
            // In edit mode showModeMenu does not show the popup; it only reapplies
            // updateModeLayout, so a non-zero version just refreshes the visible rows for the
            // current mode.
            if (editFolder.getVersion() != 0) {
                showModeMenu();
            }
        } 

    }
    

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 隐藏键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isTouchInsideView returns false when the keyboard view is not visible, so a hidden
            // keyboard never prevents the soft keyboard from closing.
            if (AppUtils.isShouldHideInput(v, ev) && !isTouchInsideView(keyboardLayout, ev)) {
                AppUtils.hideSoftInputFromWindow(v);
                setKeyboardVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancel_ll:// 返回主页面
                // The current screen state is rebuilt with buildTopicData and compared with name
                // and status included; only when nothing differs does the screen close straight
                // away, otherwise the discard dialog asks first.
                if(isTopicUnchanged(buildTopicData(), mode, true)) {
                    finishWithAnimation();
                } else {
                    showDiscardDialog();
                }
                break;

            case R.id.cb_start_using:// 是否开启
                // The selected state of this box is what saving turns into status 1 (selected) or
                // -1.
                startUsingCheckBox.setSelected(!startUsingCheckBox.isSelected());
                break;
            case R.id.save:// 保存
                saveTopic();
                break;

            case R.id.ll_source_parent:// 配置匹配条件
                // Advanced mode edits the whole rule list, other modes edit the single
                // sourceCondition; the casts rely on the list and rule being serializable, and the
                // results come back under REQUEST_CONDITIONS_LIST or REQUEST_CONDITION.
                if(mode == 1) {
                    Intent intent = new Intent(this, ConfigurationConditionsListActivity.class);
                    intent.putExtra("conditions", (Serializable)conditions);
                    startActivityForResult(intent, REQUEST_CONDITIONS_LIST);
                } else {
                    Intent intent = new Intent(this, ConfigurationConditionActivity.class);
                    intent.putExtra("condition", sourceCondition);
                    intent.putExtra("isAssist", true);
                    startActivityForResult(intent, REQUEST_CONDITION);
    
                }
                AppUtils.startAnimationRightToLeft(this);
                break;
            case R.id.ll_website_parent:// 选择网站
                // A source type must be chosen first: webSourceView stays empty until
                // updateSourceLabel writes a label into it. The picker gets the current type twice
                // plus the custom website id.
                if (TextUtils.isEmpty(webSourceView.getText().toString())) {
                    CustomToast.makeText(this, R.string.select_the_source, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent2 = new Intent(this, AdvanceSelectSiteActivity.class);
                    intent2.putExtra("sourceid", sourceType);
                    intent2.putExtra("currentsourceid", sourceType);
                    intent2.putExtra("choice_custom_web_id", customWebsiteId);
                    startActivityForResult(intent2, 33);
                    AppUtils.startAnimationRightToLeft(this);
                }
                break;



            case R.id.rl_match:// 选择匹配方式
                // Quick mode offers two match choices, every other mode the four-way dialog; both
                // dialogs write matchPattern through their row listeners.
                if(mode == MODE_QUICK) {
                    showQuickMatchDialog();
                } else {
                    showAdvancedMatchDialog();
                }
                break;
            case R.id.quick_layout:// 关键词
                // Each keyword editor opens EnterCharacterActivity with the current text under "k"
                // and the hint under "hint", and returns the text under "kw". getHint() is
                // dereferenced, so every such view needs a hint set in the layout.
                Intent intentk = new Intent(this, EnterCharacterActivity.class);
                intentk.putExtra("k", keywordView.getText().toString());
                intentk.putExtra("hint", keywordView.getHint().toString());
                startActivityForResult(intentk, REQUEST_QUICK_KEYWORD);
                break;
            case R.id.excluded_layout:// 排除词
                Intent intentkno = new Intent(this, EnterCharacterActivity.class);
                intentkno.putExtra("k", excludedWordView.getText().toString());
                intentkno.putExtra("hint", excludedWordView.getHint().toString());
                startActivityForResult(intentkno, REQUEST_EXCLUDED_KEYWORD);
                break;
            case R.id.item_titlematch:
                Intent intent3 = new Intent(this, EnterCharacterActivity.class);
                intent3.putExtra("k", titleMatchView.getText().toString());
                intent3.putExtra("hint", titleMatchView.getHint().toString());
                startActivityForResult(intent3, REQUEST_TITLE_MATCH);
                break;

            case R.id.item_titleexclude:
                Intent intent2 = new Intent(this, EnterCharacterActivity.class);
                intent2.putExtra("k", titleExcludeView.getText().toString());
                intent2.putExtra("hint", titleExcludeView.getHint().toString());
                startActivityForResult(intent2, REQUEST_TITLE_EXCLUDE);
                break;

            case R.id.item_contentmatch:
                Intent intent4 = new Intent(this, EnterCharacterActivity.class);
                intent4.putExtra("k", contentMatchView.getText().toString());
                intent4.putExtra("hint", contentMatchView.getHint().toString());
                startActivityForResult(intent4, REQUEST_CONTENT_MATCH);
                break;

            case R.id.item_contentexclude:
                Intent intent5 = new Intent(this, EnterCharacterActivity.class);
                intent5.putExtra("k", contentExcludeView.getText().toString());
                intent5.putExtra("hint", contentExcludeView.getHint().toString());
                startActivityForResult(intent5, REQUEST_CONTENT_EXCLUDE);
                break;
            case R.id.rl_filters:
                // The loaded filter classes are passed only once task 234 has answered; the picker
                // returns the turned-off ids under "FILTER_IDS".
                Intent intent=new Intent(this,FilterSettingActivity.class);
                if(filterClasses != null)
                    intent.putParcelableArrayListExtra(EXTRA_REQUEST_LIST, filterClasses);
                startActivityForResult(intent, REQUEST_FILTERS);
                break;
                
                

            case R.id.cb_weibo_association:// 关联微博
                // Toggling the association box also hides the keyword row, whichever way the box
                // ends up.
                weiboAssociationCheckBox.setSelected(!weiboAssociationCheckBox
                        .isSelected());
                weiboKeywordLayout.setVisibility(View.GONE);
                break;

            case R.id.item_weibo_keyword:// 微博关键字
                Intent intent6 = new Intent(this, EnterCharacterActivity.class);
                intent6.putExtra("k", weiboKeywordView.getText().toString());
                intent6.putExtra("hint", weiboKeywordView.getHint().toString());
                startActivityForResult(intent6, REQUEST_WEIBO_KEYWORD);
                break;

            case R.id.rl_custom_website:// 自定义网站
                // The current host and subject id lists of sourceCondition go to the picker; the
                // result replaces both lists on the same sourceCondition object.
                Intent intent7 = new Intent(this, SelectWebsiteOrColumnActivity.class);
                intent7.putExtra("hostidsList", (Serializable)sourceCondition.getHostidsList());
                intent7.putExtra("subjectidsList", (Serializable)sourceCondition.getSubjectidsList());
                startActivityForResult(intent7, REQUEST_CUSTOM_WEBSITE);
                break;

            case R.id.rl_title_exclude_substation:// 分站舆情标题不包含
                Intent intent8 = new Intent(this, EnterCharacterActivity.class);
                intent8.putExtra("k", substationTitleExcludeView.getText().toString());
                intent8.putExtra("hint", substationTitleExcludeView.getHint().toString());
                startActivityForResult(intent8, REQUEST_SUBSTATION_TITLE);
                break;

            case R.id.rl_contentexclude_substation:// 分站舆情内容不包含
                Intent intent9 = new Intent(this, EnterCharacterActivity.class);
                intent9.putExtra("k", substationContentExcludeView.getText().toString());
                intent9.putExtra("hint", substationContentExcludeView.getHint().toString());
                startActivityForResult(intent9, REQUEST_SUBSTATION_CONTENT);
                break;

            case R.id.set_alarm:// 预警设置
                // Both alarm entries open the same screen with the folder id in topicId, which is
                // 0 when creating until a save has succeeded.
                Intent startPersonnelAtrgetedIntent =new Intent(this,EarlyWarningActivity.class);
                startPersonnelAtrgetedIntent.putExtra("isFromCustomerModel",true);
                startPersonnelAtrgetedIntent.putExtra(EXTRA_FOLDER_ID,topicId);
                startActivity(startPersonnelAtrgetedIntent);
                break;

                case R.id.ll_mode:
                    showModeMenu();
                    break;
            case R.id.cancel_ll_ss:// 返回主页面
                finish();
                AppUtils.startAnimationLeftToRight(this);
                break;
            case R.id.set_alarm_create:// 预警设置
                Intent createSpecialIntent = new Intent(this, EarlyWarningActivity.class);
                createSpecialIntent.putExtra("isFromCustomerModel", true);
                createSpecialIntent.putExtra(EXTRA_FOLDER_ID, topicId);
                startActivity(createSpecialIntent);
                break;

            case R.id.tv_ssdetail:// 查看表达式
                // Only the quick keyword text is passed, so in other modes this shows whatever
                // that hidden view holds.
                Intent intent20 = new Intent(this, ExpressionActivity.class);
                intent20.putExtra("e", keywordView.getText().toString());
                startActivity(intent20);

                break;

            case R.id.return_home:// 返回主页按钮
                finish();
                AppUtils.startAnimationLeftToRight(this);
                break;

            default:
                break;
        }
    }

    /**
     * Created on first use and then reused, so later calls show the same popup instance.
     */
    ModePopupWindow modePopup = null;
    
    private void showModeMenu() {
        
        // The activity is passed twice, presumably as context and as owner; the popup's choices
        // reach the activity through that reference.
        if (modePopup == null)
            modePopup = new CustomSpecialModelPicker(this, this);
        
        // Only creation lets the mode be changed: the popup drops below topLayout, shifted 200 px
        // right. When editing, the mode is fixed by the stored subtype and the layout is just
        // refreshed.
        if(!isEdit){
            modePopup.showAsDropDown(topLayout, 200, 0);
        } else {
            updateModeLayout(mode);
        }
    }


    /**
     * Shows the rows for one mode and hides the others: 0 shows keyword, excluded word, match and
     * source rows; 1 shows the advanced rows and filter row and hides the match row; 3 shows the
     * site rows and hides the source row. Any other value changes nothing.
     */
    void updateModeLayout(int mode2) {
        switch (mode2) {
            case 0:
                quickLayout.setVisibility(View.VISIBLE);
                excludedLayout.setVisibility(View.VISIBLE);

                seniorLayout.setVisibility(View.GONE);
                substationLayout.setVisibility(View.GONE);

                matchView.setText(getString(R.string.category_match_full));

                filterSettingLayout.setVisibility(View.GONE);

                weiboAssociationLayout.setVisibility(View.GONE);
                matchLayout.setVisibility(View.VISIBLE);
                webSourceLayout.setVisibility(View.VISIBLE);

                break;

            case 1:

                seniorLayout.setVisibility(View.VISIBLE);

                quickLayout.setVisibility(View.GONE);
                excludedLayout.setVisibility(View.GONE);
                substationLayout.setVisibility(View.GONE);

                filterSettingLayout.setVisibility(View.VISIBLE);
                matchView.setText(getString(R.string.category_match_way_three));

                weiboAssociationLayout.setVisibility(View.GONE);

                matchLayout.setVisibility(View.GONE);
                webSourceLayout.setVisibility(View.VISIBLE);
                break;
            case 3:

                seniorLayout.setVisibility(View.GONE);
                quickLayout.setVisibility(View.GONE);
                excludedLayout.setVisibility(View.GONE);

                substationLayout.setVisibility(View.VISIBLE);
                filterSettingLayout.setVisibility(View.GONE);

                weiboAssociationLayout.setVisibility(View.GONE);

                matchLayout.setVisibility(View.GONE);

                webSourceLayout.setVisibility(View.GONE);// 分站舆情不显示新闻网站的选择
                
                break;
        }
    }

    /** 根据选择的模式，设置标题文字 */
    final void updateTitle() {
        // Called when the folder reply arrives, so in edit mode the title reflects the mode from
        // onCreate. A mode other than 0, 1 or 3 keeps the previous titleText, which is null if
        // none was ever set.
        if (isEdit) {
            switch (mode) {
                case MODE_QUICK:
                    //快捷编辑
                    titleText = "快捷编辑专题";
                    break;
                case MODE_ADVANCED:
                    //高级编辑
                    titleText = "高级编辑专题";
                    break;
                case MODE_SITE:
                    titleText = "分站舆情编辑";
                    break;
            }
        } else {
            switch (mode) {
                case MODE_QUICK:
                    titleText = "快捷创建专题";
                    break;
                case MODE_ADVANCED:
                    titleText = "高级创建专题";
                    break;
                case MODE_SITE:
                    titleText = "分站舆情";
                    break;
            }
        }
        titleView.setText(titleText);
    }
    

    private void showSuccessLayout() {
        // The overlay copies the name, source and match labels straight from the form views, so
        // they must be filled before this runs.
        successLayout.setVisibility(View.VISIBLE);
        successNameView.setText(nameInput.getText().toString());
        successSourceView.setText(webSourceView.getText().toString());
        successMatchView.setText(matchView.getText().toString());
    }

    
    private void saveTopic() {
        // Checks run in a fixed order and stop at the first failure: non-blank name, name length,
        // required site selection, then the mode-specific rule checks.
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            CustomToast.makeText(this, R.string.topic_name_empty_tip, Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
        } else if(nameInput.getText().length() > 7) {
            CustomToast.makeText(this, R.string.topic_name_maximum_tip_two, Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
        } else if(1 == getSourceTypeCode() && TextUtils.isEmpty(getSelectedSiteIds())) {
            CustomToast.makeText(this, R.string.select_a_site, Toast.LENGTH_SHORT).show();
        } else if(mode == MODE_QUICK) {

            if(TextUtils.isEmpty(keywordView.getText())) {
                CustomToast.makeText(this, R.string.match_empty_tip, Toast.LENGTH_SHORT).show();
                keywordView.requestFocus();
            } else {
                // Quick topic: with matchPattern 2 the keyword and excluded word go into both
                // content and title fields; with 0 only the title fields are set. Status is 1 when
                // the enabled box is selected, otherwise -1.
                Subscription topic = new Subscription();
                if(editFolder != null) topic.setId(editFolder.getId());
                topic.setName(nameInput.getText().toString().trim());
                topic.setMatch(matchPattern);
                topic.setSubtype("CUSTOME");
                topic.setStatus(startUsingCheckBox.isSelected() ? 1 : -1);

                String excluded = excludedWordView.getText().toString().trim();
                if(matchPattern == 2) {
                    topic.setRulecontent(keywordView.getText().toString().trim());
                    topic.setRulecontentno(excluded);
                }
                topic.setRuletitle(keywordView.getText().toString().trim());
                topic.setRuletitleno(excluded);
                topic.setVersion(1);

                // An edit with changed conditions goes to the warning dialog instead of being
                // sent. Name and status are not compared here, so renaming alone is sent directly.
                if(isEdit && !isTopicUnchanged(topic, MODE_QUICK, false)) {
                    showModifyFolderDataWarnDialog(topic, mode);
                } else {
                    showDialog();
                    // The reply comes back as task 102 and is handled by addKeywordsOver; the site
                    // condition travels as an entity-escaped JSON object.
                    RequestManager.getInstance().addCustomShortCutCagetory(this, 102, classifyFolder.getId(), topic, buildSiteConditionJson());
                }
            }
        } else if(mode == MODE_SITE) {
            // Site mode needs at least one host or subject id; both lists are dereferenced, so
            // sourceCondition must hold non-null lists.
            if(sourceCondition.getHostidsList().size() == 0 && sourceCondition.getSubjectidsList().size() == 0) {
                CustomToast.makeText(this, "请最少配置一个网站栏目", Toast.LENGTH_SHORT).show();
            } else {
                Subscription topic = new Subscription();
                if(editFolder != null) topic.setId(editFolder.getId());
                topic.setName(nameInput.getText().toString().trim());
                topic.setStatus(startUsingCheckBox.isSelected() ? 1 : -1);
                topic.setSubtype("SITE");
                topic.setRuletitleno(substationTitleExcludeView.getText().toString().trim());
                topic.setRulecontentno(substationContentExcludeView.getText().toString().trim());
                // Site topics are sent with version 2 and match -1, the same values buildTopicData
                // uses for comparison.
                topic.setVersion(2);
                topic.setMatch(-1);
                
                if(isEdit && !isTopicUnchanged(topic, mode, false)) {
                    showModifyFolderDataWarnDialog(topic, mode);
                } else {
                    showDialog();
                    RequestManager.getInstance().addSubstationModleTopic(this, 247,
                            classifyFolder.getId(), topic, buildSubstationJson());
                }
            }
        } else {
            // Advanced mode needs at least one rule. Unlike the other branches, no progress dialog
            // is opened before this request; dismissDialog in onCompleted does nothing when none
            // is showing.
            if(conditions.size() <= 0) {
                CustomToast.makeText(this, "请最少配置一个匹配规则", Toast.LENGTH_SHORT).show();
            } else {
                Subscription topic = new Subscription();
                if(editFolder != null) topic.setId(editFolder.getId());
                topic.setName(nameInput.getText().toString().trim());
                topic.setStatus(startUsingCheckBox.isSelected() ? 1 : -1);
                topic.setSubtype("MULTIRULE");
                topic.setRssweibo(0);
                topic.setVersion(2);

                // The change check uses MODE_ADVANCED explicitly but passes the field mode to the
                // dialog; in this branch the two are equal only while mode is 1.
                if(isEdit && !isTopicUnchanged(topic, MODE_ADVANCED, false)) {
                    showModifyFolderDataWarnDialog(topic, mode);
                } else {
                    RequestManager.getInstance().addCustomCagetoryFolder(this, 102,
                        classifyFolder.getId(), topic, buildUnselectedFilterIds(), buildRulesJson());
                }
            }
        }
    }

    
    
    /**
     * Builds the same per-mode Subscription as saveTopic but without any validation, for the
     * cancel check. It must stay in step with saveTopic, or a save and a cancel would judge the
     * same screen differently.
     */
    private Subscription buildTopicData() {
        Subscription topic = new Subscription();
        if(editFolder != null) topic.setId(editFolder.getId());
        topic.setName(nameInput.getText().toString().trim());

        if(mode == MODE_QUICK) {
            topic.setMatch(matchPattern);
            topic.setSubtype("CUSTOME");
            topic.setStatus(startUsingCheckBox.isSelected() ? 1 : -1);

            String excluded = excludedWordView.getText().toString().trim();
            if(matchPattern == 2) {
                topic.setRulecontent(keywordView.getText().toString().trim());
                topic.setRulecontentno(excluded);
            }
            topic.setRuletitle(keywordView.getText().toString().trim());
            topic.setRuletitleno(excluded);
            topic.setVersion(1);
        } else if(mode == MODE_SITE) {
            topic.setStatus(startUsingCheckBox.isSelected() ? 1 : -1);
            topic.setSubtype("SITE");
            topic.setRuletitleno(substationTitleExcludeView.getText().toString().trim());
            topic.setRulecontentno(substationContentExcludeView.getText().toString().trim());
            topic.setVersion(2);
            topic.setMatch(-1);
        } else {
            topic.setStatus(startUsingCheckBox.isSelected() ? 1 : -1);
            topic.setSubtype("MULTIRULE");
            topic.setRssweibo(0);
            topic.setVersion(2);
        }
        return topic;
    }

    
    
    /**
     * 显示进度对话框
     */
    public void showDialog() {
        // A new dialog is created on each call and replaces the previous reference, so
        // dismissDialog can only close the latest one.
        progressDialog = AppUtils.getDialog(this, getResources().getString(R.string.please_wait));
        progressDialog.show();
    }

    
    /**
     * 关闭进度对话框
     */
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    
    /**
     * 获取当前选择的站点ID
     */
    private String getSelectedSiteIds() {
        // Joins the selected ids for the current source type. 0 returns "" and 3 returns
        // customWebsiteId, which may be null. 4 takes checked entries of siteCategoryList; any
        // other type takes the keys of siteIdToName, but returns "" when siteNames is empty.
        StringBuilder builder = new StringBuilder();
        if(sourceType == 0){
            return "";
        }
        if (4 == sourceType) {
            for (ProvinceInfo info : AdvanceSelectSiteActivity.siteCategoryList) {
                if (info.isChecked()) {
                    builder.append(info.getId()).append(",");
                }
            }
        } else if(3 == sourceType){
            return customWebsiteId;
        } else {
            int count = AdvanceSelectSiteActivity.siteNames.size();
            if (count == 0)
                return "";
            for (Map.Entry<String, String> entry : AdvanceSelectSiteActivity.siteIdToName.entrySet()) {
                String key = entry.getKey();
                builder.append(key).append(",");
            }
        }
        
        // The trailing comma is cut at its last position, e.g. "12,34," becomes "12,34"; one id
        // "5," (length 2) becomes "5". The result is also stored in selectedSiteIds.
        if (builder.length() > 1) selectedSiteIds = builder.substring(0,builder.lastIndexOf(",")).trim();
        else selectedSiteIds = "";
        return selectedSiteIds;
    }

    
    /**
     * Maps the screen's source type to the server's code: 2 gives 1, 3 gives 3, 4 gives 4, and
     * anything else (0 or 1) gives the default 2. fillSourceFolderData applies the reverse
     * mapping.
     */
    private int getSourceTypeCode() {
        int code = 2;
        switch(sourceType){
            case 2:
                code = 1;
                break;
            case 3:
                code = 3;
                break;
            case 4:
                code = 4;
                break;
        }
        return code;
    }

    
    
    private void showSourceDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dortadex_select_source_simple, null);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_one);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.ll_two);
        LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.ll_three);
        LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.ll_four);
        ImageView iv1 = (ImageView) view.findViewById(R.id.iv_one);
        ImageView iv2 = (ImageView) view.findViewById(R.id.iv_two);
        ImageView iv3 = (ImageView) view.findViewById(R.id.iv_three);
        ImageView iv4 = (ImageView) view.findViewById(R.id.iv_four);
        TextView tv4 = (TextView) view.findViewById(R.id.tv_four);
        // Row four starts hidden and rows three and four are shown only when modeView reads the
        // quick-mode label. The local string named mode shadows the int field for the rest of this
        // method.
        layout4.setVisibility(View.GONE);
        String mode = modeView.getText().toString().trim();
        tv4.setText("自定义网站");
        if(mode.equals("快捷模式")){
            layout3.setVisibility(View.VISIBLE);
            layout4.setVisibility(View.VISIBLE);
        }
        // The row matching the current sourceType gets one of two selection drawables chosen by
        // DortadexApp.e; a sourceType of 0 highlights nothing.
        switch (sourceType) {
            case 1:// 网站类型
                if(!DortadexApp.e){
                    iv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
                }else {
                    iv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
                }
                break;
            case 2:// 网站分类
                if(!DortadexApp.e){
                    iv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
                }else {
                    iv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
                }
                break;
            case 3:
                if(!DortadexApp.e){
                    iv3.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
                }else {
                    iv3.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
                }
                break;
            case 4:
                if(!DortadexApp.e){
                    iv4.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
                }else {
                    iv4.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
                }
                break;
        }

        // Each row gets its own listener holding the activity; the chosen type reaches the
        // activity through those listeners, and the dialog is kept in sourceDialog so
        // dismissDialogs can close it.
        layout1.setOnClickListener(new CustomSpecialSelectSiteSource1Listener(this));
        layout2.setOnClickListener(new CustomSpecialSelectSiteSource2Listener(this));
        layout3.setOnClickListener(new CustomSpecialSelectSiteSource3Listener(this));
        layout4.setOnClickListener(new CustomSpecialSelectSiteSource4Listener(this));

        dialogBuilder.setView(view);
        sourceDialog = dialogBuilder.create();
        sourceDialog.show();
    }
    
    
    /**
     * Reuses the source layout with two rows. Row one is highlighted for matchPattern 2 and row
     * two for 0; any other pattern highlights neither row.
     */
    private void showQuickMatchDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dortadex_select_source_simple, null);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) view.findViewById(R.id.tv_two);

        tv_title.setText("选择匹配方式");
        tv_one.setText("全文");
        tv_two.setText("标题");

        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_one);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.ll_two);
        ImageView iv1 = (ImageView) view.findViewById(R.id.iv_one);
        ImageView iv2 = (ImageView) view.findViewById(R.id.iv_two);
        
        switch (matchPattern) {
            case 0:
                iv2.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.website_subcribe_select_blue));
                break;
                
            case 2:
                iv1.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.website_subcribe_select_blue));
                break;
        }

        layout1.setOnClickListener(new CustomSpecialTabTwoListener(this));
        layout2.setOnClickListener(new CustomSpecialTabZeroListener(this));

        dialogBuilder.setView(view);
        sourceDialog = dialogBuilder.create();
        sourceDialog.show();
    }

    
    /**
     * Shows all four rows of the shared layout. Rows one to four are highlighted for matchPattern
     * 2, 0, 1 and 3 respectively.
     */
    private void showAdvancedMatchDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dortadex_select_source_simple, null);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
        TextView tv_three = (TextView) view.findViewById(R.id.tv_three);
        TextView tv_four = (TextView) view.findViewById(R.id.tv_four);

        tv_title.setText("选择匹配方式");
        tv_one.setText("标题或内容");
        tv_two.setText("仅匹配标题");
        tv_three.setText("仅匹配内容");
        tv_four.setText("标题且内容");

        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_one);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.ll_two);
        LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.ll_three);
        LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.ll_four);
        layout3.setVisibility(View.VISIBLE);
        layout4.setVisibility(View.VISIBLE);
        ImageView iv1 = (ImageView) view.findViewById(R.id.iv_one);
        ImageView iv2 = (ImageView) view.findViewById(R.id.iv_two);
        ImageView iv3 = (ImageView) view.findViewById(R.id.iv_three);
        ImageView iv4 = (ImageView) view.findViewById(R.id.iv_four);

        switch (matchPattern) {
            case 0:
                iv2.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.website_subcribe_select_blue));
                break;
                
            case 1:
                iv3.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.website_subcribe_select_blue));
                break;
                
            case 2:
                iv1.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.website_subcribe_select_blue));
                break;
                
            case 3:
                iv4.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.website_subcribe_select_blue));
                break;
        }

        layout1.setOnClickListener(new CustomSpecialTypeTwoListener(this));
        layout2.setOnClickListener(new CustomSpecialTypeZeroListener(this));
        layout3.setOnClickListener(new CustomSpecialTypeOneListener(this));
        layout4.setOnClickListener(new CustomSpecialTypeThreeListener(this));

        dialogBuilder.setView(view);
        sourceDialog = dialogBuilder.create();
        sourceDialog.show();
    }

    
    final void updateAdvancedMatchLabel() {
        // Any open chooser or confirm dialog is closed first. The same label goes to the form and
        // the success overlay; a pattern outside 0 to 3 leaves both labels as they were.
        dismissDialogs();
        String matchLabel = null;
        switch(matchPattern){
            case 0:
                matchLabel = "仅匹配标题";
                break;
            case 1:
                matchLabel = "仅匹配内容";
                break;
            case 2:
                matchLabel = "标题或内容";
                break;
            case 3:
                matchLabel = "标题且内容";
                break;
        }
        if(!TextUtils.isEmpty(matchLabel)) {
            matchView.setText(matchLabel);
            successMatchView.setText(matchLabel);
        }
    }

    
    final void updateQuickMatchLabel() {
        dismissDialogs();
        // Any pattern other than 2 shows the title-only label, so a stored 0 or 3 both read as
        // title.
        matchView.setText(matchPattern == 2 ? "全文" : "标题");
        successMatchView.setText(matchPattern == 2 ? "全文" : "标题");
    }

    
    private void updateSourceLabel() {
        dismissDialogs();
        // sourceType indexes the five-entry array directly, so a value outside 0 to 4 throws here.
        webSourceView.setText(sourceTypeNames[sourceType]);
        showWebsiteLayout();
    }

    
    /**
     * Rebuilds the shared selection state from a stored id list. All four static collections of
     * AdvanceSelectSiteActivity are cleared first so nothing from an earlier selection survives.
     */
    private void applySelectedSites(String idList, JSONArray columnIdList) {
        AdvanceSelectSiteActivity.siteNames.clear();
        AdvanceSelectSiteActivity.siteIdToName.clear();
        AdvanceSelectSiteActivity.siteIdToUrl.clear();
        AdvanceSelectSiteActivity.siteCategoryList.clear();
        // A null or "[]" list means the whole network: "-1" goes into siteNames as the marker,
        // which onActivityResult checks for.
        if(idList == null || "[]".equals(idList)){
            selectedSiteIds = "";
            AdvanceSelectSiteActivity.siteNames.add("-1");
            sourceNameText = "全网";
        } else {
            List<NamedItem> siteBeans = JSON.parseArray(idList, NamedItem.class);
            StringBuilder builder = new StringBuilder();
            // Type 4 turns each item into a checked ProvinceInfo, with its name stored as url and
            // its display name as name, then adds sites that have only some columns chosen through
            // buildSourceNameText.
            if (sourceType == 4) {
                List<ProvinceInfo> siteCategoryList = new ArrayList<>();
                for (NamedItem bean : siteBeans) {
                    ProvinceInfo info = new ProvinceInfo();
                    info.setId(bean.getId());
                    info.setUrl(bean.getName());
                    info.setName(bean.getDisplayname());
                    info.setChecked(true);
                    siteCategoryList.add(info);
                    builder.append(bean.getDisplayname()).append(" , ");
                }
                AdvanceSelectSiteActivity.siteCategoryList.addAll(siteCategoryList);
                if (columnIdList != null && columnIdList.size() > 0) {
                    builder.append(buildSourceNameText(columnIdList));
                }
            } else {
                for (NamedItem siteBean : siteBeans) {
                    // Type 3 keeps just one custom website, so with several items the last one
                    // wins; other types fill siteNames and siteIdToName.
                    if(sourceType != 3) {
                        AdvanceSelectSiteActivity.siteNames.add(siteBean.getId());
                        AdvanceSelectSiteActivity.siteIdToName.put(siteBean.getId(), siteBean.getName());
                    } else {
                        customWebsiteId = siteBean.getId();
                        customWebsiteName = siteBean.getName();
                    }
                    builder.append(siteBean.getName()).append(" , ");
                }
            }
            // Drops the trailing separator: "A , B , " becomes "A , B" after cutting two
            // characters and trimming. An empty builder leaves sourceNameText as it was.
            if (builder.length() > 1) sourceNameText = builder.substring(0,builder.length() - 2).trim();
        }
        if(!TextUtils.isEmpty(sourceNameText)) websiteView.setText(sourceNameText);
    }


    final void dismissDialogs() {
        // Closes the chooser and the two history-data confirm dialogs when open; the
        // modify-warning and discard dialogs are not touched here.
        if (sourceDialog != null && sourceDialog.isShowing())
            sourceDialog.dismiss();
        if ((deleteDataDialog != null && deleteDataDialog.isShowing()))
            deleteDataDialog.dismiss();
        if ((retainDialog != null && retainDialog.isShowing()))
            retainDialog.dismiss();
    }
    
    /*
     * 请求数据完毕
     */
    @Override
    public void onCompleted(HttpRequestTask task, Object returnObj) {
        // A null reply throws on toString inside the try and is passed to ErrorHandler, and the
        // finally block closes the progress dialog for every task, including the filter list.
        try {
            Logger.e("DortadexApp","——onCompleted = "+returnObj.toString()+" "+this.getClass().getName());
            switch(task.getTaskID()){

                case 102:// 快捷/高级专题保存结果
                    addKeywordsOver(returnObj);
                    // After a save reply the shared category selection is cleared, whether the
                    // save succeeded or not.
                    AdvanceSelectSiteActivity.siteCategoryList.clear();
                    break;
                case 179:// 编辑时加载专题数据
                    hasLoadedFolder = true;
                    // Runs before the fill methods, so the title uses the mode derived in
                    // onCreate; fillFolderData may then recompute mode from the server's subtype.
                    updateTitle();
                    if(3 == mode){
                        fillSiteFolderData(returnObj);
                    } else {
                        fillFolderData(returnObj);
                    }
                    break;
                case 234: // 过滤条件列表
                    loadFilterData(returnObj);
                    break;
                case 247: // 分站舆情保存结果
                    addSubStationKeywordsOver(returnObj);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
        } finally {
            dismissDialog();
        }
    }

    
    /**
     * Handles the site-mode save reply (task 247). Body and Response are read without a null check
     * on Body, so a reply without it throws and is reported by onCompleted.
     */
    public void addSubStationKeywordsOver(Object returnObj) throws Exception {
        JSONObject jsonO = JSON.parseObject(returnObj.toString());
        if(jsonO != null) {
            JSONObject bodyJSON = jsonO.getJSONObject("Body");
            JSONObject jsonR = bodyJSON.getJSONObject("Response");
            if(jsonR != null) {
                // The status comes from "result" when present, otherwise from "status"; unknown
                // values fall to the generic failure toast, which differs for editing and
                // creating.
                String status = jsonR.getString("result") != null ? jsonR.getString("result")
                        : jsonR.getString("status");
                if ("success".equals(status)) {
                    int isalert = jsonR.getIntValue("isalert");
                    Folder folder = JSON.parseObject(jsonR.getJSONObject("folder")
                            .toString(), Folder.class);
                    if (folder != null) {
                        folder.setSubscribe(1);
                        // The folder goes into the same intent passed to setResult in onCreate.
                        intent.putExtra("kywords", folder);

                        if (isEdit) {
                            successTitleView.setText(getResources().getString(R.string.edit_topics_success));
                            topicsView.setText(getResources().getString(R.string.edit_topics_success));
                            // The reload runs once per pending request, using the id of the folder
                            // just returned.
                            if (pendingFolderTask == 0){
                                new ContentLoadTask(this, 45, this).execute(folder.getId());
                                pendingFolderTask = -1;
                            }
                        } 
                        
                        if (isalert == 1) {
                            createAlarmButton.setVisibility(View.VISIBLE);
                        } else {
                            createAlarmButton.setVisibility(View.GONE);
                        }
                        showSuccessLayout();
                        // Stored after showing the overlay so the alarm buttons open settings for
                        // the folder just saved.
                        topicId = folder.getId();
                    }
                } else if ("exist".equals(status)) {
                    CustomToast.makeText(this, R.string.pepeat_topic_name, Toast.LENGTH_SHORT).show();
                } else if ("-ERR:GreaterLimitCount".equals(status)) {
                    CustomToast.makeText(this, R.string.microblogging_maximum_number_topics, Toast.LENGTH_SHORT).show();
                } else if ("-ERR:NoModuleId".equals(status)) {
                    CustomToast.makeText(this, R.string.parameter_error, Toast.LENGTH_SHORT).show();
                } else if ("-ERR:ContentFormatError".equals(status)) {
                    CustomToast.makeText(this, R.string.keyword_format_error, Toast.LENGTH_SHORT).show();
                } else if ("-ERR:ContentnoFormatError".equals(status)) {
                    CustomToast.makeText(this, R.string.keyword_no_format_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (isEdit) {
                        CustomToast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        CustomToast.makeText(this, R.string.subscription_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    
    /**
     * 填充分站舆情专题数据到界面
     */
    private void fillSiteFolderData(Object returnObj) {
        // Fills the form and baseline for a site-mode folder. Missing exclusion texts become "" so
        // the equals calls in isTopicUnchanged compare like with like; status is unboxed, so a
        // missing status throws.
        JSONObject jsonO = JSON.parseObject(returnObj.toString());
        if(jsonO != null) {
            JSONObject jsonF = jsonO.getJSONObject("Body").getJSONObject("Response").getJSONObject("folder");
            JSONObject jsonR = jsonO.getJSONObject("Body").getJSONObject("Response").getJSONObject("resources");

            if(jsonF != null) {
                String fName = jsonF.getString("name");
                nameInput.setText(jsonF.getString("name"));
                nameInput.setSelection(TextUtils.isEmpty(fName) ? 0 : fName.length());
                startUsingCheckBox.setSelected(jsonF.getInteger("status") == 1);
                subtype = jsonF.getString("subtype");


                int isalert = jsonF.getIntValue("isalert");
                if (isalert == 1) {
                    alarmLayout.setVisibility(View.VISIBLE);
                } else {
                    alarmLayout.setVisibility(View.GONE);
                }
                substationTitleExclude = jsonF.getString("ruletitleno");
                if (substationTitleExclude == null) substationTitleExclude = "";
                substationContentExclude = jsonF.getString("rulecontentno");
                if (substationContentExclude == null) substationContentExclude = "";
                substationTitleExcludeView.setText(substationTitleExclude);
                substationContentExcludeView.setText(substationContentExclude);

                // The baseline takes the same fields buildTopicData sets for site mode, so an
                // untouched screen compares as unchanged.
                if (originalTopic == null) originalTopic = new Subscription();
                originalTopic.setName(jsonF.getString("name") == null ? ""
                        : jsonF.getString("name"));
                originalTopic.setStatus(jsonF.getInteger("status"));
                originalTopic.setSubtype(subtype);
                originalTopic.setRulecontentno(substationContentExclude);
                originalTopic.setRuletitleno(substationTitleExclude);
            }

            // The stored site resources replace sourceCondition, and a snapshot is taken of them
            // for later comparison.
            if(jsonR != null) {
                sourceCondition = JSON.parseObject(jsonR.toString(), FilterRule.class);
                ruleSnapshot = new SiteRuleSnapshot(sourceCondition);
            }                    
        }
    }


    
    /**
     * Parses the filter classes from "dictkws" and the user's saved filter settings from "fkw".
     * Only when creating are those saved ids used as the starting pluginIds and copied into the
     * baseline, so untouched filters count as unchanged.
     */
    private void loadFilterData(Object returnObj) {
        JSONObject jsonR = JSON.parseObject(returnObj.toString());
        if(jsonR != null) {
            JSONObject jsonO = jsonR.getJSONObject("Body").getJSONObject("Response");
            filterClasses = (ArrayList<FilterClass>) JSON.parseArray(jsonO.getJSONArray("dictkws")
                    .toString(), FilterClass.class);
            UserFavorite favs = jsonO.getObject("fkw", UserFavorite.class);
            // When editing, pluginIds come from the folder reply; if that reply was handled first,
            // its applyFilterSelection found filterClasses null and did nothing, and this branch
            // does not apply it again.
            if(!isEdit) {
                pluginIds = favs.getFids();
                applyFilterSelection(pluginIds);
                originalTopic.setSitetypeid(pluginIds);
            }
        }
    }


    
    public void editSeniorGetFolderOver() {
        // Reapplies the current pluginIds to the filter list, for use once both the folder and the
        // filter list are loaded.
        applyFilterSelection(pluginIds);
    }

    
    /**
     * ids lists the filter classes to turn off. Empty turns every class on and lists every name.
     * Otherwise top-level classes (parent id 0) stay on but are not listed, and child classes are
     * on unless their id appears in ids.
     */
    private void applyFilterSelection(String ids) {
        if(filterClasses != null) {
            StringBuilder tv_filter = new StringBuilder();
            if (TextUtils.isEmpty(ids)) {
                for (int i = 0; i < filterClasses.size(); i++) {
                    filterClasses.get(i).setSelected(true);
                    tv_filter.append(filterClasses.get(i).getName()).append(" , ");
                }
            } else {
                // Example: ids "7,9" with children 7, 8 and 9 leaves only 8 selected, and the
                // label lists only that class's name.
                String[] idList = ids.split(",");
                for (FilterClass filter : filterClasses) {
                    if (filter.getF_parent_id() == 0){
                        filter.setSelected(true);
                    } else {
                        boolean checked = false;
                        for(String id : idList) {
                            if(id.equals(filter.getId() + "")) {
                                checked = true;
                                break;
                            }
                        }
                        if(!checked) {
                            filter.setSelected(true);
                            tv_filter.append(filter.getName()).append(" , ");
                        } else {
                            filter.setSelected(false);
                        }
                    }
                }
            }
            if (tv_filter.length() > 0) {
                // Deleting the last two characters drops the final ", " and keeps the space before
                // it, so "A , B , " becomes "A , B ".
                filtersView.setText(tv_filter.delete(tv_filter.length() - 2, tv_filter.length()));
            } else {
                filtersView.setText("");
            }
        }
    }


    /**
     * Groups column items by website id: the first item of a site supplies its ProvinceInfo, and
     * every item adds its column to that site's selected list. The sites go into siteCategoryList,
     * and their names come back joined with " , " and a trailing separator the caller trims.
     */
    private String buildSourceNameText(JSONArray datas) {
        StringBuilder sb = new StringBuilder();
        if(datas != null && datas.size() > 0) {
            if (datas != null) {
                List<ProvinceInfo> provinceInfoList = new ArrayList<>();
                List<ColumnItem> list = JSON.parseArray(datas.toString(), ColumnItem.class);
                Map<Integer, ProvinceInfo> map = new HashMap<>();
                for (ColumnItem item : list) {
                    ProvinceInfo info = map.get(item.getF_website_id());
                    if (info == null) {
                        info = item.getSiteBean();
                        info.getSelectedColumnList().add(item.getColumn());
                        map.put(item.getF_website_id(), info);
                    } else {
                        info.getSelectedColumnList().add(item.getColumn());
                    }
                }
                // HashMap order is unspecified, so sites may be listed in a different order than
                // the columns arrived in.
                for (ProvinceInfo info : map.values()) {
                    provinceInfoList.add(info);
                    sb.append(info.getName()).append(" , ");
                }
                AdvanceSelectSiteActivity.siteCategoryList.addAll(provinceInfoList);
            }
            if (sb.length() > 0)
                return sb.toString();
        }
        return "";
    }



    /**
     * 填充专题编辑数据到界面
     */
    private void fillFolderData(Object returnObj) {
        JSONObject jsonO = JSON.parseObject(returnObj.toString());
        if(jsonO != null) {
            JSONObject jsonF = jsonO.getJSONObject("Body").getJSONObject("Response").getJSONObject("folder");
            JSONObject jsonR = jsonO.getJSONObject("Body").getJSONObject("Response").getJSONObject("resources");
            JSONArray jsonA = jsonO.getJSONObject("Body").getJSONObject("Response").getJSONArray("rules");

            if(jsonF != null) {
                String fName = jsonF.getString("name");
                nameInput.setText(jsonF.getString("name"));
                nameInput.setSelection(TextUtils.isEmpty(fName) ? 0 : fName.length());
                startUsingCheckBox.setSelected(jsonF.getInteger("status") == 1);
                subtype = jsonF.getString("subtype");
                // Mode is derived again from the server's subtype, so a folder whose stored
                // subtype differs from the launch extra switches mode here.
                if ("MULTIRULE".equals(subtype)) {
                    mode = 1;
                } else if ("SITE".equals(subtype)) {
                    mode = 3;
                } else {
                    mode = 0;
                }

                matchPattern = jsonF.getIntValue("matchpattern"); //获取匹配方式
                if(mode == 0) updateQuickMatchLabel();

                int isalert = jsonF.getIntValue("isalert"); //是否开启预警
                if (isalert == 1) {
                    alarmLayout.setVisibility(View.VISIBLE);
                } else {
                    alarmLayout.setVisibility(View.GONE);
                }

                // With pattern 2 the keyword fields show the content rules, otherwise the title
                // rules, matching how saveTopic writes them for quick mode.
                if(matchPattern == 2) {
                    keywordView.setText(jsonF.getString("rulecontent"));
                    excludedWordView.setText(jsonF.getString("rulecontentno"));
                } else {
                    keywordView.setText(jsonF.getString("ruletitle"));
                    excludedWordView.setText(jsonF.getString("ruletitleno"));
                }

                pluginIds = jsonF.getString("pluginids");
                if(pluginIds == null) pluginIds = "";

                siteTypeId = jsonF.getString("sitetypeid");
                applyFilterSelection(pluginIds);


                if (originalTopic == null) originalTopic = new Subscription();
                originalTopic.setName(jsonF.getString("name") == null ? ""
                        : jsonF.getString("name"));
                originalTopic.setSubtype(jsonF.getString("subtype"));
                originalTopic.setStatus(jsonF.getInteger("status"));

                // The baseline title fields take the content values under pattern 2 because a
                // quick save copies the keyword into the title fields too; this makes an untouched
                // form compare equal. Nulls become "" so equals can succeed.
                if (matchPattern == 2) {
                    originalTopic
                            .setRuletitle(jsonF.getString("rulecontent") == null ? ""
                                    : jsonF.getString("rulecontent"));
                    originalTopic
                            .setRuletitleno(jsonF.getString("rulecontentno") == null ? ""
                                    : jsonF.getString("rulecontentno"));
                } else {
                    originalTopic.setRuletitle(jsonF.getString("ruletitle") == null ? ""
                            : jsonF.getString("ruletitle"));
                    originalTopic.setRuletitleno(jsonF.getString("ruletitleno") == null ? ""
                            : jsonF.getString("ruletitleno"));
                }
                originalTopic.setRulecontent(jsonF.getString("rulecontent") == null ? ""
                        : jsonF.getString("rulecontent"));
                originalTopic.setRulecontentno(jsonF.getString("rulecontentno") == null ? ""
                        : jsonF.getString("rulecontentno"));

                originalTopic.setMatch(matchPattern);
                // pluginIds is compared against this value in advanced mode.
                originalTopic.setSitetypeid(TextUtils.isEmpty(pluginIds) ? "" : pluginIds);
                // A snapshot of the current sourceCondition is taken first and is replaced below
                // when the reply carries resources.
                ruleSnapshot = new SiteRuleSnapshot(sourceCondition);
            } 
            
            if(jsonR != null) {
                sourceCondition = JSON.parseObject(jsonR.toString(), FilterRule.class);
                ruleSnapshot = new SiteRuleSnapshot(sourceCondition);
            } 
            
            if(jsonA != null) {
                // The rule list is replaced and one snapshot per rule is appended in the same
                // order, keeping the index pairing isTopicUnchanged relies on.
                conditions = JSON.parseArray(jsonA.toString(), FilterRule.class);
                for(FilterRule rule : conditions) {
                    conditionSnapshots.add(new SiteRuleSnapshot(rule));
                }
            }
        }
    }


    
    /**
     * Fills the form from a folder reply that carries a source type ("stype") and site id list
     * ("ktidStr"), rebuilding the shared site selection through applySelectedSites.
     */
    private void fillSourceFolderData(Object returnObj) {

        JSONObject jsonO = JSON.parseObject(returnObj.toString());
        if(jsonO != null) {
            JSONObject jsonF = jsonO.getJSONObject("Body").getJSONObject("Response").getJSONObject("folder");
            JSONArray jsonA = jsonO.getJSONObject("Body").getJSONObject("Response").getJSONArray("subjects");

            if(jsonF != null) {
                startUsingCheckBox.setSelected(jsonF.getInteger("status") == 1);

                nameInput.setText(jsonF.getString("name"));
                int stype = jsonF.getIntValue("stype");
                // Reverse of getSourceTypeCode: stype 2 gives 1, 3 gives 3, 4 gives 4, anything
                // else (such as 1) gives 2.
                if (2 == stype) {
                    sourceType = 1;
                } else if (3 == stype) {
                    sourceType = 3;
                } else if (4 == stype) {
                    sourceType = 4;
                } else {
                    sourceType = 2;  // 网站分类
                }
                // The label is set before applySelectedSites because applySelectedSites branches
                // on the sourceType just assigned.
                updateSourceLabel();
                applySelectedSites(jsonF.getString("ktidStr"), jsonA == null ? null : jsonA);
                matchPattern = jsonF.getIntValue("matchpattern"); //获取匹配的方式

                int isalert = jsonF.getIntValue("isalert"); //是否开启预警
                if (isalert == 1) {
                    alarmLayout.setVisibility(View.VISIBLE);
                } else {
                    alarmLayout.setVisibility(View.GONE);
                }

                if(mode == 0) updateQuickMatchLabel();
                else updateAdvancedMatchLabel();

                // The stored title rule is shown both as the quick keyword and as the advanced
                // title match, so either mode's layout shows it.
                keywordView.setText(jsonF.getString("ruletitle"));
                titleMatchView.setText(jsonF.getString("ruletitle"));
                contentMatchView.setText(jsonF.getString("rulecontent")); // 内容匹配
                contentExcludeView.setText(jsonF.getString("rulecontentno"));// 内容不包含
                titleExcludeView.setText(jsonF.getString("ruletitleno"));//标题不包含
                excludedWordView.setText(jsonF.getString("rulecontentno"));
                pluginIds = jsonF.getString("pluginids");
                siteTypeId = jsonF.getString("sitetypeid");
                applyFilterSelection(pluginIds);

                if (originalTopic == null) originalTopic = new Subscription();
                originalTopic.setName(jsonF.getString("name") == null ? ""
                        : jsonF.getString("name"));
                originalTopic.setStype(stype);
                // Custom websites compare on the stored sitetypeid; other types on the ids just
                // rebuilt from the shared selection.
                if(sourceType == 3){
                    originalTopic.setWebids(siteTypeId);
                } else {
                    originalTopic.setWebids(getSelectedSiteIds());
                }
                originalTopic.setMatch(matchPattern);
                if (mode == 0) {
                    originalTopic.setRuletitle(jsonF.getString("ruletitle") == null ? ""
                            : jsonF.getString("ruletitle"));
                    originalTopic.setRulecontent(jsonF.getString("ruletitle") == null ? ""
                            : jsonF.getString("ruletitle"));

                    originalTopic.setRulecontent(jsonF.getString("rulecontent") == null ? ""
                            : jsonF.getString("rulecontent"));
                    originalTopic.setRulecontentno(jsonF.getString("rulecontentno") == null ? ""
                            : jsonF.getString("rulecontentno"));
                } else {
                    originalTopic.setRuletitle(jsonF.getString("ruletitle") == null ? ""
                            : jsonF.getString("ruletitle"));
                    originalTopic
                            .setRuletitleno(jsonF.getString("ruletitleno") == null ? ""
                                    : jsonF.getString("ruletitleno"));

                    originalTopic.setRulecontent(jsonF.getString("rulecontent") == null ? ""
                            : jsonF.getString("rulecontent"));
                    originalTopic
                            .setRulecontentno(jsonF.getString("rulecontentno") == null ? ""
                                    : jsonF.getString("rulecontentno"));
                }
            }
        }
    }


    /**
     * Handles the quick and advanced save reply (task 102), reading the status the same way as the
     * site handler. On success the folder goes into the result intent and the overlay is shown;
     * known error codes each get their own toast.
     */
    public void addKeywordsOver(Object returnObj) throws Exception {
        JSONObject jsonO = JSON.parseObject(returnObj.toString());
        if(jsonO != null) {
            JSONObject bodyJSON = jsonO.getJSONObject("Body");
            JSONObject jsonR = bodyJSON.getJSONObject("Response");
            if(jsonR != null) {
                String status = jsonR.getString("result") != null ? jsonR.getString("result")
                        : jsonR.getString("status");
                if ("success".equals(status)) {
                    int isalert = jsonR.getIntValue("isalert");
                    Folder folder = JSON.parseObject(jsonR.getJSONObject("folder").toString(), Folder.class);
                    if (folder != null) {
                        folder.setSubscribe(1);
                        intent.putExtra("kywords", folder);

                        if (isEdit) {
                            successTitleView.setText(getResources().getString(R.string.edit_topics_success));
                            topicsView.setText(getResources().getString(R.string.edit_topics_success));
                            if (pendingFolderTask == 0){
                                // Here the reload uses editFolder's id rather than the returned
                                // folder's id, so it needs editFolder, which is present whenever
                                // isEdit is true and a folder was passed.
                                new ContentLoadTask(this, 45, this).execute(editFolder.getId());
                                pendingFolderTask = -1;
                            }
                        } 
                        
                        if (isalert == 1) {
                            createAlarmButton.setVisibility(View.VISIBLE);
                        } else {
                            createAlarmButton.setVisibility(View.GONE);
                        }
                        showSuccessLayout();
                        topicId = folder.getId();
                    }
                } else if ("exist".equals(status)) {
                    CustomToast.makeText(this, R.string.pepeat_topic_name, Toast.LENGTH_SHORT).show();
                } else if ("-ERR:TitleFormatError".equals(status)) {
                    CustomToast.makeText(this, R.string.title_match_word_error, Toast.LENGTH_SHORT).show();
                } else if ("-ERR:TitlenoFormatError".equals(status)) {
                    CustomToast.makeText(this, R.string.title_exclude_word_error, Toast.LENGTH_SHORT).show();
                } else if ("too-many".equals(status)) {
                    CustomToast.makeText(this, R.string.maximum_number_of_tip, Toast.LENGTH_SHORT).show();
                } else if ("no-moduleid".equals(status)) {
                    CustomToast.makeText(this, R.string.parameter_error, Toast.LENGTH_SHORT).show();
                } else if ("-ERR:TitleFormatError".equals(status)) {
                    CustomToast.makeText(this, R.string.title_format_error, Toast.LENGTH_SHORT).show();
                } else if ("-ERR:TitlenoFormatError".equals(status)) {
                    CustomToast.makeText(this, R.string.title_no_format_error, Toast.LENGTH_SHORT).show();
                } else if ("-ERR:ContentFormatError".equals(status)) {
                    CustomToast.makeText(this, R.string.content_format_error, Toast.LENGTH_SHORT).show();
                } else if ("-ERR:ContentnoFormatError".equals(status)) {
                    CustomToast.makeText(this, R.string.content_no_format_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (isEdit) {
                        CustomToast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        CustomToast.makeText(this, R.string.subscription_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    @Override
    public void onError(HttpRequestTask task, Exception ex) {
        if(task.getTaskID() == 179) {
            hasLoadedFolder = true;
        }
        ex.printStackTrace();
        dismissDialogOnError(true);
    }
    
    
    private void dismissDialogOnError(boolean showError) {
        dismissDialog();
        if(showError){
            CustomToast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
        }
    }
    
    

    @Override
    public Context getContext() {
        return this;
    }


    /**
     * 处理各个编辑页面返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK (-1) is handled; every other result goes straight to super. Handled
        // results must carry a data intent, since it is dereferenced without a check.
        if (-1 == resultCode) {
            if (33 == requestCode) {
                int id = data.getIntExtra("sourceid", -1);
                // Source 3 is a custom website whose id and name come back directly; every other
                // valid id only updates sourceType, and the names are rebuilt from the shared
                // collections below.
                if (id == 3) {
                    sourceType = id;
                    String custom_name = data.getStringExtra("extra_key_web_name");
                    customWebsiteId = data.getStringExtra("extra_key_web_id");
                    sourceNameText = custom_name;
                    websiteView.setText(sourceNameText);
                    updateSourceLabel();
                }
                if (-1 != id && id != 3) {
                    sourceType = id;
                    updateSourceLabel();
                }
                // For non-custom results with names available, either the whole-network marker
                // "-1" chooses the whole-network label or the names are joined: "A , B , " has its
                // last comma at 6, so substring(0, 5) gives "A , B".
                if (!(AdvanceSelectSiteActivity.siteIdToName.size() <= 0 || id == 3)) {
                    if (!AdvanceSelectSiteActivity.siteNames.contains("-1")) {
                        Iterator iter = AdvanceSelectSiteActivity.siteIdToName.entrySet().iterator();
                        StringBuilder builder = new StringBuilder();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            String val = (String) entry.getValue();
                            builder.append(val).append(" , ");
                        }
                        // 去掉末尾的分隔符
                        sourceNameText = builder.substring(0, builder.lastIndexOf(",") - 1);
                    } else {
                        // 如果为-1表示全网
                        sourceNameText = "全网";
                    }
                } else {
                    websiteView.setText(sourceNameText);
                }
                // Type 4 overrides the label with the category names; "X , Y , " is cut at its
                // last comma and trimmed to "X , Y".
                if (id == 4) {
                    StringBuilder b = new StringBuilder();
                    for (ProvinceInfo info : AdvanceSelectSiteActivity.siteCategoryList) {
                        b.append(info.getName()).append(" , ");
                    }
                    if (b.length() > 1)
                        sourceNameText = b.substring(0, b.lastIndexOf(",")).trim();
                }
                websiteView.setText(sourceNameText);
            } else if (REQUEST_QUICK_KEYWORD == requestCode) {
                String kw = data.getStringExtra("kw");
                // Only the quick keyword ignores an empty result; the other editors accept
                // whatever comes back, including null.
                if (!TextUtils.isEmpty(kw)) {
                    keywordView.setText(kw);
                }
                // Returns without calling super, unlike every other handled request.
                return;
            } else if (REQUEST_TITLE_MATCH == requestCode) {
                String kw = data.getStringExtra("kw");
                titleMatchView.setText(kw);
            } else if (REQUEST_TITLE_EXCLUDE == requestCode) {
                String kw = data.getStringExtra("kw");
                titleExcludeView.setText(kw);
            } else if (REQUEST_CONTENT_MATCH == requestCode) {
                String kw = data.getStringExtra("kw");
                contentMatchView.setText(kw);
            }

            else if (REQUEST_CONTENT_EXCLUDE == requestCode) {
                String kw = data.getStringExtra("kw");
                contentExcludeView.setText(kw);
            }
            
            else if (REQUEST_FILTERS == requestCode) {
                // resultCode is already RESULT_OK here, so this check always passes; an empty id
                // list turns every filter on.
                if(Activity.RESULT_OK == resultCode) {
                    pluginIds = data.getStringExtra("FILTER_IDS");
                    if(TextUtils.isEmpty(pluginIds)) applyFilterSelection("");
                    else applyFilterSelection(pluginIds);
                }
            }
            
            else if (REQUEST_EXCLUDED_KEYWORD == requestCode) {//不包含关键字的编辑
                excludedWordText = data.getStringExtra("kw");
                excludedWordView.setText(excludedWordText);
            } 

            else if (REQUEST_SUBSTATION_TITLE == requestCode) { // 分站舆情标题不包含
                String kw = data.getStringExtra("kw");
                substationTitleExcludeView.setText(kw);
            } 
            
            else if (REQUEST_SUBSTATION_CONTENT == requestCode) {
                // 分站舆情内容不包含
                String kw = data.getStringExtra("kw");
                substationContentExcludeView.setText(kw);
            } 

            else if (REQUEST_WEIBO_KEYWORD == requestCode) {
                // 微博
                String kw = data.getStringExtra("kw");
                weiboKeywordView.setText(kw);
            } 
            
            else if(REQUEST_CONDITIONS_LIST == requestCode) {
                // The returned list replaces conditions but not conditionSnapshots, so its rules
                // are compared with the snapshots from the last load.
                conditions = (List<FilterRule>) data.getSerializableExtra("conditions");
            } 
            
            else if(REQUEST_CONDITION == requestCode) {
                sourceCondition = (FilterRule) data.getSerializableExtra("condition");
            }
            
            else if (REQUEST_CUSTOM_WEBSITE == requestCode) {
                List hostidsList = (List) data.getSerializableExtra("hostidsList");
                List subjectidsList = (List) data.getSerializableExtra("subjectidsList");
                // Only the two id lists change; every other field of sourceCondition keeps its
                // value.
                sourceCondition.setHostidsList(hostidsList);
                sourceCondition.setSubjectidsList(subjectidsList);
            } 
            
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    
    // 监听返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes the screen directly, without the unsaved-change check the cancel row
        // performs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回主页面
            finish();
            AppUtils.startAnimationLeftToRight(this);
        }
        return super.onKeyUp(keyCode, event);
    }
    
    
    /**
     * True only when the view is visible and the touch falls strictly inside its window rectangle;
     * a touch exactly on an edge counts as outside. Activity-level events use window coordinates,
     * which match getLocationInWindow.
     */
    private boolean isTouchInsideView(View view, MotionEvent event) {
        boolean isInView = true;
        if (view.getVisibility() == View.VISIBLE) {
            int[] l = new int[2];
            view.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                isInView = true;
            } else {
                return false;
            }

        } else {
            return false;
        }
        return isInView;
    }

    /**
     * 判断专题条件是否未被修改；checkKeyword 为 true 时还比较专题名称和状态
     * 
     * @return true if no change, otherwise return false
     */
    private boolean isTopicUnchanged(Subscription topic, int newMode, boolean checkKeyword){
        // With no baseline the topic counts as unchanged. Each mode compares only the fields its
        // save path sets.
        boolean result = true;
        if(originalTopic != null) {
            switch (newMode) {
                case MODE_QUICK:
                    // Quick mode compares match, the four rule texts and the site rule snapshot;
                    // the equals calls are made on topic's strings, so those must be non-null.
                    result = topic.getMatch() == originalTopic.getMatch()
                      && topic.getRuletitle().equals(originalTopic.getRuletitle())
                      && topic.getRulecontent().equals(originalTopic.getRulecontent())
                      && topic.getRuletitleno().equals(originalTopic.getRuletitleno())
                      && topic.getRulecontentno().equals(originalTopic.getRulecontentno())
                      && ruleSnapshot.isNotChange(sourceCondition);
                    break;
                case MODE_ADVANCED:
                    
                    // Rules are compared pairwise by index; a different count, or any rule
                    // differing from its snapshot, counts as a change.
                    if(conditions.size() != conditionSnapshots.size()) result = false;
                    else {
                        for(int i = 0; i < conditions.size(); i++) {
                            if(!conditionSnapshots.get(i).isNotChange(conditions.get(i))) {
                                result = false;
                                break;
                            }
                        }
                    }
                    
                    // Even with identical rules, the turned-off filter ids must match the
                    // baseline, with null treated as "": a baseline of "7" against pluginIds "" is
                    // a change.
                    result = (result == false) ? false : TextUtils.equals(originalTopic.getSitetypeid() == null ? "" : originalTopic.getSitetypeid(), pluginIds == null ? "" : pluginIds);
                    
                    break;
                case MODE_SITE:
                    result = topic.getRuletitleno().equals(originalTopic.getRuletitleno())
                      && topic.getRulecontentno().equals(originalTopic.getRulecontentno())
                      && ruleSnapshot.isNotChange(sourceCondition);
                    break;
            }

            // Name and status are compared only when the conditions themselves are unchanged and
            // the caller asks for it, as the cancel check does.
            if(checkKeyword && result == true) {
                result = topic.getName().equals(originalTopic.getName())
                      && topic.getStatus() == originalTopic.getStatus();
            }
        }
        return result;
    }
    
    
    ConfirmDialog modifyWarnDialog;

    /**
     * Created once and reused. Each call installs new listeners holding this topic and mode, so a
     * reopened dialog acts on the latest data.
     */
    public void showModifyFolderDataWarnDialog(final Subscription topic, final int newMode) {
        if (modifyWarnDialog == null) {
            modifyWarnDialog = new ConfirmDialog(this, R.style.DialogTheme, "提示",
                    "专题条件已经修改，是否清空历史数据？");
        }
        // The first text labels the positive button, which gets CustomSpecialRetainWarnListener;
        // the second labels the other button, which gets CustomSpecialDeleteConfirmListener.
        modifyWarnDialog.setButtonText("保留", "清除");
        modifyWarnDialog.setPositiveOnClickListener(new CustomSpecialRetainWarnListener(this, topic, newMode));
        modifyWarnDialog.setCancleOnClickListener(new CustomSpecialDeleteConfirmListener(this, topic, newMode));
        modifyWarnDialog.show();
    }
    
    ConfirmDialog retainDialog;
    /**
     * 保留历史数据的提示框
     */
    public void showRetainWarnDialog(final Subscription topic, final int newMode) {
        // Same reuse pattern: one instance, with fresh listeners for each topic and mode.
        // dismissDialogs closes this dialog.
        if (retainDialog == null) {
            retainDialog = new ConfirmDialog(this, R.style.DialogTheme, "提示",
                    "专题条件已经修改，如保留历史数据旧条件数据会和新条件数据一同显示");
        }
        retainDialog.setButtonText("继续", "取消");
        retainDialog.setPositiveOnClickListener(new CustomSpecialRemoveListener(this, topic, newMode));
        retainDialog.setCancleOnClickListener(new CustomSpecialDismissListener(this));
        retainDialog.show();
    }
    
    /**
     * 确认删除专题历史数据的提示框
     */
    public void showDeleteFolderDataConfirmDialog(final Subscription topic, final int newMode) {
        // Same reuse pattern as the other confirm dialogs; its positive listener receives the
        // topic and mode, and dismissDialogs also closes it.
        if (deleteDataDialog == null) {
            deleteDataDialog = new ConfirmDialog(this, R.style.DialogTheme, "提示",
                    "是否确认删除专题历史数据?");
        }
        deleteDataDialog.setButtonText("继续", "取消");
        deleteDataDialog.setPositiveOnClickListener(new CustomSpecialClearFlagListener(this, topic, newMode));
        deleteDataDialog.setCancleOnClickListener(new CustomSpecialCloseListener(this));
        deleteDataDialog.show();
    }
    
    
    
    /**
     * 未整体选中的站点下已选中的栏目ID，以逗号分隔
     */
    private String buildColumnIds() {
        // Only sites not wholly checked contribute their checked columns; a fully checked site is
        // covered by its own id. Example: an unchecked site with columns 11 (checked) and 12 gives
        // "11".
        StringBuilder colIds = new StringBuilder();
        for (ProvinceInfo info : AdvanceSelectSiteActivity.siteCategoryList) {
            if(!info.isChecked()){
                for(ColumnItem2 item : info.getSelectedColumnList()) {
                    if(item.isChecked()){
                        colIds.append(item.getId()).append(",");
                    }
                }
            }
        }
        
        String ret = "";
        if(colIds.length() > 0){
            ret = colIds.substring(0, colIds.lastIndexOf(",")).trim();
        }
        return ret;
    }

    
    /**
     * 未选中的过滤标签ID，以逗号分隔
     */
    private String buildUnselectedFilterIds() {
        // Collects the ids of filter classes that are off. Since applyFilterSelection keeps
        // top-level classes on, only child ids can appear; children 7 and 9 off gives "7,9", and
        // none off gives "".
        StringBuilder sb = new StringBuilder();
        filtersView.getText().toString();
        if(filterClasses != null) {
            for (FilterClass filter : filterClasses) {
                if (!filter.isSelected()) {
                    sb.append(filter.getId()).append(",");
                }
            }
        }
        String ret = "";
        if(sb.length() > 0) {
            ret = sb.delete(sb.length() - 1, sb.length()).toString();
        }
        return ret;
    }

    
    /**
     * A null condition gives "". The single object gets a comma appended that is then cut off
     * again, so the result is exactly one escaped object.
     */
    private String buildSiteConditionJson() {
        StringBuilder b = new StringBuilder();
        String rule = "";
        if(sourceCondition == null) return rule;
        // Built by String.format and sent with every double quote replaced by &quot;, so the
        // request layer receives an entity-escaped JSON object rather than raw JSON. Values go in
        // unescaped except hosturls, which passes through encodingKeyWords first.
        String tmp = "{\"siteclassify\":\"%s\",\"siteclassify_flag\":\"%d\",\"siteproperty\":\"%s\",\"siteproperty_flag\":\"%d\",\"siteregion\":\"%s\",\"siteregion_flag\":\"%d\",\"sitetype\":\"%s\",\"sitetype_flag\":\"%d\",\"hosturls\":\"%s\",\"resources_flag\":\"%d\",\"hostids\":\"%s\",\"subjectids\":\"%s\"}";
        // replaceAll takes a regex, but a bare double quote has no special meaning there, so every
        // quote in the template becomes &quot; before the values are formatted in; quotes inside
        // the values are left untouched.
        tmp = tmp.replaceAll("\"", "&quot;");
        // Arguments follow the placeholder order; each %d needs an integer flag or String.format
        // throws. The region is read through getSiteregionObject(), which must be non-null.
        b.append(String.format(tmp,sourceCondition.getDesignatedWebclassifyStr(FilterRule.MODE_ID),
                                   sourceCondition.getSiteclassify_flag(),
                                   sourceCondition.getDesignatedWebPropertyStr(FilterRule.MODE_ID),
                                   sourceCondition.getSiteproperty_flag(),
                                   sourceCondition.getSiteregionObject().getId(),
                                   sourceCondition.getSiteregion_flag(),
                                   sourceCondition.getDesignatedWebTypeStr(FilterRule.MODE_ID),
                                   sourceCondition.getSitetype_flag(),
                                   RequestManager.getInstance().encodingKeyWords(0, sourceCondition.getHosturls()),
                                   sourceCondition.getResources_flag(),
                                   sourceCondition.getDesignatedHostidsStr(FilterRule.MODE_ID),
                                   sourceCondition.getDesignatedSubjectidsStr(FilterRule.MODE_ID))).append(",");
        if(b.length() > 1) rule = b.substring(0, b.length() - 1);
        return rule;
    }


    /**
     * Site mode sends only the resource flag, fixed at 2, and the host and subject ids; null
     * sourceCondition gives "".
     */
    private String buildSubstationJson() {
        StringBuilder b = new StringBuilder();
        String rule = "";
        if(sourceCondition == null) return rule;
        String tmp = "{\"resources_flag\":\"%d\",\"hostids\":\"%s\",\"subjectids\":\"%s\"}";
        tmp = tmp.replaceAll("\"", "&quot;");
        b.append(String.format(tmp, 2, sourceCondition.getDesignatedHostidsStr(FilterRule.MODE_ID), 
                sourceCondition.getDesignatedSubjectidsStr(FilterRule.MODE_ID))).append(",");
        if(b.length() > 1) rule = b.substring(0, b.length() - 1);
        return rule;
    }
    
    
    /**
     * 构建高级编辑规则配置json
     */
    private String buildRulesJson() {
        StringBuilder b = new StringBuilder();
        if(conditions == null || conditions.size() == 0) return "";
        b.append("[");
        // matchpattern is the only value written without quotes, so it reaches the server as a
        // number.
        String tmp = "{\"id\":\"%d\",\"rulename\":\"%s\",\"matchpattern\":%d,\"rulecontent\":\"%s\",\"rulecontentno\":\"%s\",\"ruletitle\":\"%s\",\"ruletitleno\":\"%s\",\"siteclassify\":\"%s\",\"siteclassify_flag\":\"%d\",\"siteproperty\":\"%s\",\"siteproperty_flag\":\"%d\",\"siteregion\":\"%s\",\"siteregion_flag\":\"%d\",\"sitetype\":\"%s\",\"sitetype_flag\":\"%d\",\"hosturls\":\"%s\",\"resources_flag\":\"%d\",\"hostids\":\"%s\",\"subjectids\":\"%s\"}";
        tmp = tmp.replaceAll("\"", "&quot;");
        for(FilterRule rule : conditions) {
            // Each text field is HTML-encoded, and any &quot; it then contains gets a leading
            // backslash. The four backslashes in the Java literal become two in the regex
            // replacement string, which inserts one literal backslash, so a user quote becomes
            // \&quot; and is kept apart from the template's own &quot; delimiters.
            b.append(String.format(tmp, rule.getId(), 
                TextUtils.htmlEncode(rule.getRulename()).replaceAll("&quot;", "\\\\&quot;"),
                rule.getMatchpattern(), 
                TextUtils.htmlEncode(rule.getRulecontent()).replaceAll("&quot;", "\\\\&quot;"),
                TextUtils.htmlEncode(rule.getRulecontentno()).replaceAll("&quot;", "\\\\&quot;"),
                TextUtils.htmlEncode(rule.getRuletitle()).replaceAll("&quot;", "\\\\&quot;"),
                TextUtils.htmlEncode(rule.getRuletitleno()).replaceAll("&quot;", "\\\\&quot;"),
                rule.getDesignatedWebclassifyStr(FilterRule.MODE_ID),
                rule.getSiteclassify_flag(),
                rule.getDesignatedWebPropertyStr(FilterRule.MODE_ID),
                rule.getSiteproperty_flag(),
                rule.getSiteregionObject().getId(),
                rule.getSiteregion_flag(),
                rule.getDesignatedWebTypeStr(FilterRule.MODE_ID),
                rule.getSitetype_flag(),
                RequestManager.getInstance().encodingKeyWords(0, rule.getHosturls()),
                rule.getResources_flag(),
                rule.getDesignatedHostidsStr(FilterRule.MODE_ID),
                rule.getDesignatedSubjectidsStr(FilterRule.MODE_ID))).append(",");
        }
        // The builder starts with "[", so after at least one rule the final comma is replaced by
        // "]": two rules give "[{...},{...}]".
        if(b.length() > 1) return b.substring(0, b.length() - 1) + "]";
        return "";
    }
    
    
    /**
     * Sends a topic that has already passed the change check, with the same task ids as saveTopic
     * so the same reply handlers run; unlike saveTopic's advanced branch, it opens the progress
     * dialog for every mode.
     */
    void submitTopic(Subscription topic, int newMode) {
        showDialog();
        switch (newMode) {
            case MODE_QUICK:
                RequestManager.getInstance().addCustomShortCutCagetory(this, 102, classifyFolder.getId(), topic, buildSiteConditionJson());
                break;
            case MODE_ADVANCED:
                RequestManager.getInstance().addCustomCagetoryFolder(this, 102, classifyFolder.getId(), topic, buildUnselectedFilterIds(), buildRulesJson());
                break;
            case MODE_SITE:
                RequestManager.getInstance().addSubstationModleTopic(this, 247, classifyFolder.getId(), topic, buildSubstationJson());
                break;
        }
    }
    
    
    ConfirmDialog discardDialog;
    /**
     * One reused dialog; the positive button gets CustomSpecialSaveListener and the other
     * CustomSpecialCancelListener, both holding the activity.
     */
    private void showDiscardDialog() {
        if (discardDialog == null) {
            discardDialog = new ConfirmDialog(this, R.style.DialogTheme, "提示", "确定放弃此次编辑");
        }
        discardDialog.setButtonText("确定", "取消");
        discardDialog.setPositiveOnClickListener(new CustomSpecialSaveListener(this));
        discardDialog.setCancleOnClickListener(new CustomSpecialCancelListener(this));
        discardDialog.show();
    }
    
    
    /**
     * Closes the screen with the left-to-right transition that cancel uses when nothing has
     * changed.
     */
    final void finishWithAnimation() {
        finish();
        AppUtils.startAnimationLeftToRight(this);
    }
}
