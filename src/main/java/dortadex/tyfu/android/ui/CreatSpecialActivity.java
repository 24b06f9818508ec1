/*
 * Collects the settings of a monitoring topic on one form and sends them to the server. It either
 * creates a new topic under the folder passed as "classifyFolders" or, when "editstatus" is true,
 * edits the folder passed as "intentfolder". The mode field picks one of four layouts (assist,
 * advanced rules, Weibo, substation). onClick opens sub-screens whose answers return through
 * onActivityResult, and submitTopic validates the form, builds a Subscription and calls
 * RequestManager. Replies arrive in onCompleted keyed by task id; in edit mode originalFolder and
 * the SiteRuleSnapshot objects keep the loaded state, so saves and cancels can compare against it
 * before history is kept or cleared.
 */
package dortadex.tyfu.android.ui;

import android.annotation.SuppressLint;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.QueryCallback;
import dortadex.tyfu.android.database.CityDao;
import dortadex.tyfu.android.entity.CityInfo;
import dortadex.tyfu.android.entity.ColumnItem;
import dortadex.tyfu.android.entity.ColumnItem2;
import dortadex.tyfu.android.entity.FilterClass;
import dortadex.tyfu.android.entity.FilterRule;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.NamedItem;
import dortadex.tyfu.android.entity.SelectableItem;
import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.entity.SiteRuleSnapshot;
import dortadex.tyfu.android.entity.Subscription;
import dortadex.tyfu.android.entity.UserFavorite;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.util.RiskKeywordTable;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.widget.wheel.OnWheelChangedListener;
import dortadex.tyfu.android.widget.wheel.WheelAdapter;
import dortadex.tyfu.android.widget.wheel.WheelView;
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
 * 引导创建专题
 * 
 */
@SuppressLint("NewApi")
public class CreatSpecialActivity extends CommonActivity implements View.OnClickListener, QueryCallback, HttpRequestListener, OnWheelChangedListener {
	
	private final static  int TYPE_ONE = 1;
	private final static  int TYPE_TWO = 2;
	private final static  int TYPE_THREE = 3;
	/**
	 * Request code for RegionActivity. Its reply carries RETURN_ID and RETURN_NAME, and
	 * onActivityResult turns a RETURN_ID of -1 into "no region".
	 */
	private final static int REQUEST_REGION = 117;
	private static final int MONITOR_BY_CLASSIFY = 0;
	private static final int MONITOR_BY_KEYWORD = 1;
	/**
	 * Extra keys on the intent for FilterSettingActivity. REQUEST_ID_KEY carries the current
	 * filterIds string and REQUEST_LIST_KEY the full filter list with its selected flags, once
	 * that list has arrived from task 235.
	 */
	public static final String REQUEST_LIST_KEY = "request_list";
	public static final String REQUEST_ID_KEY = "request_id";
	
	/**
	 * Index into sourcelist (0 to 4) for the chosen site source. 3 means a single custom site held
	 * in customWebId, 4 means the categories in AdvanceSelectSiteActivity.siteCategoryList, and 0
	 * makes collectWebIds return an empty string.
	 */
	int sourceType;// 来源
	private String webIds;
	/**
	 * yqTypeIds holds the comma-separated opinion classification ids picked in
	 * SelectOpinionClassifyActivity or loaded from the server. The two keyword fields hold what
	 * the stored folder had, so originalFolder can be filled for change detection.
	 */
	private String yqTypeIds, mainKeyword, excludeKeyword;
	private String ruleTitleNo, ruleContentNo;
	private String webNames;
	private String yqTypeNames;
	/**
	 * Region of a region-type topic. 0 means none is chosen, which submitTopic rejects when
	 * subtypeCode is 11.
	 */
	private int regionId;
	/**
	 * Region id last picked by the wheels or by RegionActivity. -1 means nothing was chosen, and
	 * both the wheel save button and the RegionActivity result then clear regionId to 0.
	 */
	private int directId;
	private String regionName;
	private String unitFullName;
	private String unitShortName;
	private String titleText;
	private String personNames;
	private String street;
	private String streetAddress;
	/**
	 * Server-side subtype string: "REGION", "COMPANY", "PERSON", "MULTIRULE", "SITE" or empty.
	 * Assist mode sends it unchanged in the Subscription, and isFolderUnchanged compares it with
	 * the loaded value.
	 */
	String subtype = "";
	/**
	 * Folder being edited, taken from the "intentfolder" extra. It is null when a new topic is
	 * created, and every use of its id is guarded by that check except the pending history clear
	 * in addKeywordsOver.
	 */
	private Folder editFolder;
	private boolean editMode;
	/**
	 * Latest picker dialog. Each show method replaces it, and dismissDialogs closes it once a
	 * choice has been applied.
	 */
	private AlertDialog alertDialog;
	private String subjectTitle;
	/**
	 * In assist mode, 11, 13 and 14 select region, company and person topics, and -1 means none.
	 * showMatchModeDialog, updateMatchText and loadSubjectFolder reuse the same field as a match
	 * pattern from 0 to 3.
	 */
	int subtypeCode = -1;
	/**
	 * How a region topic picks its content. 0 uses opinion classifications (yqTypeIds) and 1 uses
	 * typed keywords. loadSubjectFolder can set -1, and any value other than 0 or 1 makes
	 * submitTopic ask the user to choose.
	 */
	int keywordMode = 0;
	private WheelView wheelProvince;
	private RelativeLayout successLayout;
	private RelativeLayout successSourceLayout;
	private LinearLayout assistLayout;
	private LinearLayout seniorLayout;
	private LinearLayout weiboLayout;
	private LinearLayout topLayout;
	private LinearLayout monitoringContentLayout;
	private LinearLayout monitoringKeywordLayout;
	private LinearLayout substationLayout;
	private TextView monitoringMatchText;
	private TextView monitoringExcludeText;
	private TextView successNameText;
	private TextView successSourceText;
	private TextView successMatchText;
	private TextView successDiyuText;
	private TextView successClassifyText;
	private TextView diyuText;
	private TextView jiedaoText;
	private TextView opinionText;
	private TextView webSourceText;
	private TextView classifyText, monitoringContentText;
	private LinearLayout conditionLayout; 
	private LinearLayout diyuLayout;
	private LinearLayout danweiLayout;
	
	private WheelView wheelCity, wheelCounty;
	private RelativeLayout websiteParentLayout, sourceParentLayout;
	private RelativeLayout classifyLayout;
	private TextView modeText;
	private TextView titleTextView;
	private LinearLayout modeLayout;
	
	/**
	 * The launching intent, kept as the result. A saved folder is put on it under "kywords" by the
	 * save handlers.
	 */
	private Intent resultIntent;
	/**
	 * Parent folder under which topics are filed. Its id goes with every save request.
	 * getTsource() == 1 hides the source rows, and getAddWeibo() == 1 offers Weibo in the mode
	 * popup. It is dereferenced without a check, so the launching intent has to supply it.
	 */
	private Folder classifyFolder;
	/**
	 * Wait dialog opened by showDialog before each save. It is closed in the finally block of
	 * onCompleted or by handleNetworkError.
	 */
	private Dialog progressDialog;
	
	/**
	 * One of MODE_ASSIST, MODE_ADVANCED, MODE_WEIBO or MODE_SUBSTATION (0 to 3). It selects the
	 * visible layout, the validation and request in submitTopic, the loader used for task 179, and
	 * the fields compared by isFolderUnchanged.
	 */
	int mode;
	private TextView titleMatchText, titleExcludeText;
	private TextView contentMatchText, contentExcludeText;
	private TextView customWebsiteText;
	private TextView weiboContentMatchText, weiboContentExcludeText;
	private TextView substationTitleExcludeText, substationContentExcludeText;
	private TextView matchText;
	private static final int MODE_ASSIST = 0;
	private static final int MODE_ADVANCED = 1;
	private static final int MODE_WEIBO = 2;
	private static final int MODE_SUBSTATION = 3;
	
	/**
	 * Set once task 179 has finished, whether it succeeded or failed.
	 */
	private boolean folderLoaded;
	private LinearLayout weiboKeywordLayout;
	private TextView weiboKeywordText;
	private RelativeLayout setAlarmContainer;
	private TextView setAlarmText;
	/**
	 * 和原来的文件夹进行比较检测数据是否改变
	 */
	private Subscription originalFolder;
	
	
	/**
	 * Rules of an advanced topic. The list from ConfigurationConditionsListActivity replaces it
	 * wholesale, and buildCustomRulesJson serialises it.
	 */
	private List<FilterRule> conditionList = new ArrayList<FilterRule>();
	/**
	 * The single site condition used by assist and substation modes.
	 * ConfigurationConditionActivity replaces it, SelectWebsiteOrColumnActivity updates its host
	 * and column lists, and buildSiteJson or buildSubstationJson serialise it.
	 */
	private FilterRule condition = new FilterRule();
	/**
	 * Snapshot of condition taken when the form was set up or loaded. isNotChange(condition) tells
	 * isFolderUnchanged whether the site condition has been edited since.
	 */
	private SiteRuleSnapshot conditionWrapper;
	
	/**
	 * One snapshot per loaded advanced rule, in the same order as conditionList. isFolderUnchanged
	 * compares them index by index.
	 */
	private List<SiteRuleSnapshot> conditionWrappers = new ArrayList<SiteRuleSnapshot>();
	
	private LinearLayout jiedaoLayout;
	private LinearLayout danweiSimpleLayout;
	private LinearLayout renwuLayout;
	private LinearLayout xdcLayout;
	private LinearLayout successMatchLayout;
	private LinearLayout successClassifyLayout;
	private EditText nameEdit;
	private EditText danweiEdit;
	private EditText danweiSimpleEdit;
	private TextView websiteText;
	private Button setAlarmCreateButton;
	private LinearLayout setAlarmLayout;
	
	private ImageView startUsingCheck;
	private ImageView weiboAssociationCheck;
	private TextView successTitleText;
	private TextView specialTopicsText;
	private LinearLayout diyuSelectLayout;
	/**
	 * Holds the person-name rows. bindViews adds a first row with its delete icon hidden, so that
	 * row always stays; later rows come from addRenwuRow or addRenwuItem.
	 */
	LinearLayout renwuContainer;
	
	/**
	 * Request codes for the rule-list screen (advanced mode) and the single-condition screen
	 * (other modes). Their results arrive as the serializable "conditions" and "condition" extras.
	 */
	private static int REQUEST_CONDITIONS 	= 201,
					   REQUEST_CONDITION 	= 202;
	public static final String EXTRA_MODE = "e";
	
	/**
	 * Id of the folder being edited, or of the one just saved. Both alarm buttons pass it to
	 * EarlyWarningActivity.
	 */
	private int folderId;
	/**
	 * Set by onChanged. If the wheels were never moved, the wheel save button clears the region
	 * instead of keeping the old value.
	 */
	private boolean wheelChanged;
	
	/**
	 * The first city list and the first county list after opening position their wheels on
	 * currentCity. Later loads reset them to index 0.
	 */
	private boolean firstCityLoad = true;
	private boolean firstCountyLoad = true;
	private List<CityInfo> cityList;
	private List<CityInfo> countyList = new ArrayList<CityInfo>();
	private List<CityInfo> districtList = new ArrayList<CityInfo>();
	private CityInfo currentCity;
	private String province, city, county;
	/**
	 * Created on first use and reused. Its listeners are set again on every show.
	 */
	ConfirmDialog giveUpDialog;
	
	private boolean flag, flag2;
	private ArrayList<FilterClass> filterList;
	private List<ColumnItem> columnItems;
	private int status;
	private final int optionFirst = 0;
	private final int optionSecond = 1;
	public List<String> nameList = new ArrayList<String>();
	/**
	 * Created on the first showModeMenu and reused afterwards, so the hasWeibo flag it was built
	 * with does not change later.
	 */
	PopupWindow modePopup = null;
	/**
	 * Comma-separated ids of the filters that are switched off; empty means every filter is on.
	 * showFilterNames and collectFilterIds both read it in this inverted sense.
	 */
	private String filterIds = "";
	
	/**
	 * Reads the extras and sets result code 53 with the launching intent up front; the save
	 * handlers later add "kywords" to that same Intent object. It then starts task 235 for the
	 * filter list. bindViews must run before loadEditFolder, because initSourceMode and
	 * updateTitleText write to views that only bindViews looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dortadex_creat_special);
		resultIntent = getIntent();
		
		classifyFolder = resultIntent.getParcelableExtra("classifyFolders");
		editFolder = resultIntent.getParcelableExtra("intentfolder");
		// The subtype is taken from the passed folder first, so initSourceMode can choose a mode
		// before task 179 replies.
		if(editFolder!=null){
			subtype = editFolder.getSubtype();
		}
		editMode = resultIntent.getBooleanExtra("editstatus", false);
		setResult(53,resultIntent);
		RequestManager.getInstance().requestFilterList(this, 235);
		bindViews();
		loadEditFolder();
	}
	
	/**
	 * Maps the folder's type and subtype to mode and subtypeCode. Type "WEIBO" gives MODE_WEIBO.
	 * "REGION", "COMPANY" and "PERSON" give assist with codes 11, 13 and 14, "MULTIRULE" gives
	 * advanced, "SITE" gives substation, and anything else falls back to assist with code -1 and
	 * an empty subtype. It then refreshes the title, layouts and assist rows. It runs from
	 * loadEditFolder and again from loadGeneralFolder, and needs editFolder to be non-null.
	 */
	private void initSourceMode() {
		String type = editFolder.getType();
		if ("WEIBO".equals(type)) {
			mode = MODE_WEIBO;
		} else {
			if("REGION".equals(subtype)){
				//分地域
				subtype = "REGION";
				subtypeCode = 11;
				mode = MODE_ASSIST;
				
			}else if("COMPANY".equals(subtype)){
				//分单位
				subtype = "COMPANY";
				subtypeCode = 13;
				mode = MODE_ASSIST;
				
			}else if("PERSON".equals(subtype)){
				//分人物
				subtype = "PERSON";
				subtypeCode = 14;
				mode = MODE_ASSIST;
			}else if("MULTIRULE".equals(subtype)){
				subtype = "MULTIRULE";
				mode = MODE_ADVANCED;
			}else if("SITE".equals(subtype)){
				subtype = "SITE";
				mode = MODE_SUBSTATION;
			} else {
				mode = MODE_ASSIST;
				subtypeCode = -1;
				subtype = "";
			}
		}
		updateTitleText();
		showSourceLayouts(mode);
		// Only assist mode has the classification-dependent rows that updateSubtypeViews toggles.
		if (mode == MODE_ASSIST) {
			updateSubtypeViews();
		}
		if (mode == MODE_WEIBO && editMode) {
			setAlarmLayout.setVisibility(View.GONE);
		}
		// Folders whose version is not 3 go through showModeMenu. In edit mode that call only
		// reapplies the layouts for the current mode and opens no popup.
		if(3!=editFolder.getVersion()){
			showModeMenu();
		}
	}

	/**
	 * Picks the header text from editMode and mode, and shows the filter row only in advanced
	 * mode. In edit mode the Weibo case also shows the enable toggle. An unknown mode keeps the
	 * previous titleText but still writes it to the header.
	 */
	final void updateTitleText() {
		if(editMode){
			switch (mode) {
			case MODE_ASSIST:
				titleText = "辅助编辑专题";
				filterSelectLayout.setVisibility(View.GONE);
				break;
			case MODE_ADVANCED:
				titleText = "高级编辑专题";
				filterSelectLayout.setVisibility(View.VISIBLE);
				break;
			case MODE_WEIBO:
				titleText = "微博舆情编辑";
				filterSelectLayout.setVisibility(View.GONE);
				startUsingCheck.setVisibility(View.VISIBLE);
				break;
			case MODE_SUBSTATION:
				titleText = "分站舆情编辑";
				filterSelectLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}else{
			switch (mode) {
			case MODE_ASSIST:
				titleText = "辅助创建专题";
				filterSelectLayout.setVisibility(View.GONE);
				break;
			case MODE_ADVANCED:
				titleText = "高级创建专题";
				filterSelectLayout.setVisibility(View.VISIBLE);
				break;
			case MODE_WEIBO:
				titleText = "微博舆情";
				filterSelectLayout.setVisibility(View.GONE);
				break;
			case MODE_SUBSTATION:
				titleText = "分站舆情";
				filterSelectLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
		titleTextView.setText(titleText);
	}

	/**
	 * Looks up every view and registers this activity as click listener for all rows. In create
	 * mode it seeds the unit, region and street fields from ConfigStore and copies those seeds
	 * into originalFolder with status 1, so a cancel right after opening finds nothing changed.
	 * Users whose admin flag is 0 get a grey save button and a toast; the block itself happens in
	 * submitTopic.
	 */
	private void bindViews() {
		
		LinearLayout llStatus = (LinearLayout) findViewById(R.id.ll_status);
		if (!DortadexApp.isTranslucentStatus) {
			llStatus.setVisibility(View.GONE);
		}
		RelativeLayout rl_filters = (RelativeLayout) findViewById(R.id.rl_filters);
		tv_filters = (TextView) findViewById(R.id.tv_filters);
		filterSelectLayout = (LinearLayout) findViewById(R.id.item_filter_select);
		
		startUsingCheck = (ImageView) findViewById(R.id.cb_start_using);
		topLayout = (LinearLayout) findViewById(R.id.ll_top);
		assistLayout = (LinearLayout) findViewById(R.id.assist_layout);
		seniorLayout = (LinearLayout) findViewById(R.id.senior_layout);
		weiboLayout = (LinearLayout) findViewById(R.id.weibo_layout);
		substationLayout = (LinearLayout) findViewById(R.id.substation_layout);
		monitoringContentLayout = (LinearLayout) findViewById(R.id.item_monitoring_content);
		
		successLayout = (RelativeLayout) findViewById(R.id.layout_creat_success);
		titleTextView = (TextView) findViewById(R.id.title);
		modeText = (TextView) findViewById(R.id.tv_mode);
		modeLayout = (LinearLayout) findViewById(R.id.ll_mode);
		LinearLayout cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);
		LinearLayout translucentLayout = (LinearLayout) findViewById(R.id.ll_translucent );
		websiteParentLayout = (RelativeLayout) findViewById(R.id.ll_website_parent);
		sourceParentLayout = (RelativeLayout) findViewById(R.id.ll_source_parent);
		Button saveButton = (Button) findViewById(R.id.save);
		nameEdit = (EditText) findViewById(R.id.et_name);
		webSourceText = (TextView) findViewById(R.id.tv_web_source);
		websiteText = (TextView) findViewById(R.id.tv_website);
		
		classifyLayout = (RelativeLayout) findViewById(R.id.rl_classify);
		classifyText = (TextView) findViewById(R.id.tv_classify);
		monitoringContentText = (TextView) findViewById(R.id.tv_monitoring_content);
		monitoringKeywordLayout = (LinearLayout) findViewById(R.id.ll_monitoring_content_keyword);
		RelativeLayout monitoringMatchLayout = (RelativeLayout) findViewById(R.id.rl_monitoring_content_match);
		monitoringMatchText = (TextView) findViewById(R.id.tv_monitoring_content_match);
		RelativeLayout monitoringExcludeLayout = (RelativeLayout) findViewById(R.id.rl_monitoring_content_exclude);
		monitoringExcludeText = (TextView) findViewById(R.id.tv_monitoring_content_exclude);
		matchText = (TextView) findViewById(R.id.tv_match);
		RelativeLayout matchLayout = (RelativeLayout) findViewById(R.id.rl_match);

		LinearLayout titleMatchLayout = (LinearLayout) findViewById(R.id.item_titlematch);
		titleMatchText = (TextView) findViewById(R.id.tv_titlematch);
		LinearLayout titleExcludeLayout = (LinearLayout) findViewById(R.id.item_titleexclude);
		titleExcludeText = (TextView) findViewById(R.id.tv_titleexclude);

		LinearLayout contentMatchLayout = (LinearLayout) findViewById(R.id.item_contentmatch);
		contentMatchText = (TextView) findViewById(R.id.tv_contentmatch);
		LinearLayout contentExcludeLayout = (LinearLayout) findViewById(R.id.item_contentexclude);
		contentExcludeText = (TextView) findViewById(R.id.tv_contentexclude);

		weiboKeywordLayout = (LinearLayout) findViewById(R.id.item_weibo_keyword);
		weiboKeywordText = (TextView) findViewById(R.id.tv_weibo_keyword);
		
		setAlarmText = (TextView) findViewById(R.id.tv_set_alarm);
		weiboAssociationCheck = (ImageView) findViewById(R.id.cb_weibo_association);
		RelativeLayout weiboContentMatchLayout = (RelativeLayout) findViewById(R.id.rl_contentmatch_weibo);
		weiboContentMatchText = (TextView) findViewById(R.id.tv_contentmatch_weibo);
		RelativeLayout weiboContentExcludeLayout = (RelativeLayout) findViewById(R.id.rl_contentexclude_weibo);
		weiboContentExcludeText = (TextView) findViewById(R.id.tv_contentexclude_weibo);
		
		RelativeLayout substationTitleExcludeLayout = (RelativeLayout) findViewById(R.id.rl_title_exclude_substation);
		substationTitleExcludeText = (TextView) findViewById(R.id.tv_title_exclude_substation);
		RelativeLayout substationContentExcludeLayout = (RelativeLayout) findViewById(R.id.rl_contentexclude_substation);
		substationContentExcludeText = (TextView) findViewById(R.id.tv_contentexclude_substation);
		RelativeLayout customWebsiteLayout = (RelativeLayout) findViewById(R.id.rl_custom_website);
		customWebsiteText = (TextView) findViewById(R.id.tv_custom_website);
		
		Button returnHomeButton = (Button) findViewById(R.id.return_home);
		setAlarmCreateButton = (Button) findViewById(R.id.set_alarm_create);
		setAlarmLayout = (LinearLayout) findViewById(R.id.item_set_alarm);
		setAlarmContainer = (RelativeLayout) findViewById(R.id.rl_set_alarm);
		
		successNameText = (TextView) findViewById(R.id.ss_tv_name);
		successSourceText = (TextView) findViewById(R.id.ss_tv_source);
		successMatchText = (TextView) findViewById(R.id.ss_tv_match);
		successClassifyText = (TextView) findViewById(R.id.ss_tv_classify);
		successDiyuText = (TextView) findViewById(R.id.ss_tv_diyu);
		diyuText = (TextView) findViewById(R.id.tv_diyu);
		
		jiedaoText = (TextView) findViewById(R.id.tv_jiedao);
		danweiEdit = (EditText) findViewById(R.id.et_danwei);
		danweiSimpleEdit = (EditText) findViewById(R.id.et_danweisimple);
		opinionText = (TextView) findViewById(R.id.tv_opinion);
		
		conditionLayout = (LinearLayout) findViewById(R.id.layout_condition);
		diyuLayout = (LinearLayout) findViewById(R.id.item_diyu);
		jiedaoLayout = (LinearLayout) findViewById(R.id.item_jiedao);
		danweiLayout = (LinearLayout) findViewById(R.id.item_danwei);
		danweiSimpleLayout = (LinearLayout) findViewById(R.id.item_danweisimple);
		renwuLayout = (LinearLayout) findViewById(R.id.item_rewu);
		xdcLayout = (LinearLayout) findViewById(R.id.item_xdc);
		successMatchLayout = (LinearLayout) findViewById(R.id.item_ssmatch);
		successClassifyLayout = (LinearLayout) findViewById(R.id.item_ssclassify);
		RelativeLayout xdcClickLayout = (RelativeLayout) findViewById(R.id.rl_xdc);
		successTitleText = (TextView) findViewById(R.id.tv_sstitle);
		specialTopicsText = (TextView) findViewById(R.id.special_topics);
		diyuSelectLayout = (LinearLayout) findViewById(R.id.ll_diyu_selecter);
		
		Button addRenwuButton = (Button) findViewById(R.id.btn_addrenwu);
		renwuContainer = (LinearLayout) findViewById(R.id.ll_renwu);
		// The first person row is inflated here with its delete icon hidden. fillPersonNames
		// writes the first stored name into it through getChildAt(0), so this row has to exist
		// before any folder data arrives.
		View rl = View.inflate(getContext(), R.layout.dortadex_renwu_list_item, null);
		ImageView imageView = (ImageView) rl.findViewById(R.id.iv_delete);
		imageView.setVisibility(View.GONE);
		renwuContainer.addView(rl);
		
		
		successSourceLayout = (RelativeLayout) findViewById(R.id.rl_creat_success_item_source);
		if(1 == classifyFolder.getTsource()){
			sourceParentLayout.setVisibility(View.GONE);
		}
		
		// Edit mode shows the alarm row and hides the post-create alarm button. Create mode hides
		// the row, because a new topic has no folder id yet.
		if (editMode) {
			setAlarmCreateButton.setVisibility(View.GONE);
			setAlarmLayout.setVisibility(View.VISIBLE);
		} else {
			setAlarmLayout.setVisibility(View.GONE);
			unitFullName = ConfigStore.getInstance().getStringKey("dortadex_user_dw_quancheng", "");
			unitShortName = ConfigStore.getInstance().getStringKey("dortadex_user_dw_jiancheng", "");
			province = ConfigStore.getInstance().getStringKey("dortadex_user_region_province", "");
			city = ConfigStore.getInstance().getStringKey("dortadex_user_region_city", "");
			county = ConfigStore.getInstance().getStringKey("dortadex_user_region_district", "");
			regionId = ConfigStore.getInstance().getIntKey("dortadex_user_region_id", 0);
			
			// regionName is built from the three stored names by RiskKeywordTable.generalDiyu, the
			// same helper used after the wheels change or a folder loads.
			regionName = RiskKeywordTable.generalDiyu(province, city, county);
			street = ConfigStore.getInstance().getStringKey("dortadex_user_region_street", "");
			
			danweiEdit.setText(unitFullName);
			danweiSimpleEdit.setText(unitShortName);
			diyuText.setText(regionName);
			jiedaoText.setText(street);
			originalFolder = new Subscription();
			originalFolder.setStatus(1);
			originalFolder.setUnit_fullname(unitFullName);
			originalFolder.setUnit_shortname(unitShortName);
			originalFolder.setStreetAddr(street);
			originalFolder.setRegionid(regionId);
			
			// A snapshot of an empty rule. In create mode, assist-mode cancel checks compare the
			// current condition against it.
			conditionWrapper = new SiteRuleSnapshot(new FilterRule());
		}
		
		startUsingCheck.setOnClickListener(this);
		rl_filters.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		sourceParentLayout.setOnClickListener(this);
		websiteParentLayout.setOnClickListener(this);
		diyuLayout.setOnClickListener(this);
		jiedaoLayout.setOnClickListener(this);
		classifyLayout.setOnClickListener(this);
		returnHomeButton.setOnClickListener(this);
		setAlarmCreateButton.setOnClickListener(this);
		setAlarmContainer.setOnClickListener(this);
		addRenwuButton.setOnClickListener(this);
		xdcClickLayout.setOnClickListener(this);
		monitoringContentLayout.setOnClickListener(this);
		translucentLayout.setOnClickListener(this);
		modeLayout.setOnClickListener(this);
		matchLayout.setOnClickListener(this);
		titleMatchLayout.setOnClickListener(this);
		titleExcludeLayout.setOnClickListener(this);
		contentMatchLayout.setOnClickListener(this);
		contentExcludeLayout.setOnClickListener(this);
		weiboContentMatchLayout.setOnClickListener(this);
		weiboContentExcludeLayout.setOnClickListener(this);
		substationTitleExcludeLayout.setOnClickListener(this);
		substationContentExcludeLayout.setOnClickListener(this);
		customWebsiteLayout.setOnClickListener(this);
		
		// Flips the toggle's initial selected state from the layout, so a new topic starts with
		// the opposite of the XML default. The submit code turns selected into status 1 and
		// unselected into -1.
		startUsingCheck.setSelected(!startUsingCheck.isSelected());

		monitoringMatchLayout.setOnClickListener(this);
		monitoringExcludeLayout.setOnClickListener(this);

		weiboAssociationCheck.setOnClickListener(this);
		weiboKeywordLayout.setOnClickListener(this);
		
		if (editMode) {
			filterSelectLayout.setVisibility(View.VISIBLE);
		}
		
		//判断是否是管理员，若不是管理员，则不能创建或编辑专题
		if (ConfigStore.getInstance().getIntKey("dortadex_is_user_admin", 0) == 0) {
			saveButton.setBackground(getResources().getDrawable(R.drawable.shape_creat_special_btn_gray));
			CustomToast.makeText(CreatSpecialActivity.this, "您不是管理员，暂不能修改专题", Toast.LENGTH_SHORT).show();
		}
		
		
	}

	/**
	 * Shows the website row unless the parent folder's tsource is 1. It only ever makes the row
	 * visible and never hides it.
	 */
	private void updateSourceVisibility() {
		if(1 != classifyFolder.getTsource()){	
			websiteParentLayout.setVisibility(View.VISIBLE);
		}	
	}
	
	/**
	 * Builds the province, city and county wheels as equal-weight columns inside layout_contain
	 * and registers this activity for their changes. It loads the province rows, those whose
	 * f_type_id is 0, and fills the adapters only when that query returns rows.
	 */
	@Deprecated
	private void initWheelViews() {
		wheelProvince = new WheelView(this);
		wheelCity = new WheelView(this);
		wheelCounty = new WheelView(this);
		LinearLayout lLayout = (LinearLayout) findViewById(R.id.layout_contain);
		lLayout.addView(wheelProvince, 0, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		lLayout.addView(wheelCity, 1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		lLayout.addView(wheelCounty, 2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

		wheelProvince.addChangingListener(this);
		wheelCity.addChangingListener(this);
		wheelCounty.addChangingListener(this);
		CityDao dao = CityDao.getInstance(this);
		cityList = dao.queryDataById(0, "WHERE f_type_id =");
		if (cityList.size() != 0) {
			setupWheelAdapters();
		}

		TextView cancelTextView = (TextView) findViewById(R.id.tv_diyu_cancel);
		TextView saveTextView = (TextView) findViewById(R.id.tv_diyu_save);
		cancelTextView.setOnClickListener(this);
		saveTextView.setOnClickListener(this);
	}
	
	/**
	 * Looks up currentCity from regionId and positions the province wheel by level. Level 1 is the
	 * province itself, level 2 uses its parent, and level 3 climbs two parents through
	 * currentCounty, filling the county wheel with currentCity's siblings on the way. The city
	 * wheel is filled later by querySuccess.
	 */
	@Deprecated
	private void setupWheelAdapters() {
		wheelProvince.setViewAdapter(new WheelAdapter<CityInfo>(this, cityList));
		wheelProvince.setVisibleItems(VISIBLE_WHEEL_ITEMS);
		
		CityDao cityDao = CityDao.getInstance(this);
		currentCity = cityDao.queryDataByCityId(regionId);
		
		switch (currentCity.getIlevel()) {
		case 1:
			wheelProvince.setCurrentItem(cityList.indexOf(currentCity));
			break;
		case 2:
			CityInfo cityInfo = cityDao.queryDataByCityId(currentCity.getF_Type_Id());
			wheelProvince.setCurrentItem(cityList.indexOf(cityInfo));
			break;
		case 3:
			districtList = cityDao.queryDataById(currentCity.getF_Type_Id(), "WHERE f_type_id =");
			wheelCounty.setViewAdapter(new WheelAdapter<CityInfo>(this, districtList));
			wheelCounty.setVisibleItems(VISIBLE_WHEEL_ITEMS);
			
			currentCounty = cityDao.queryDataByCityId(currentCity.getF_Type_Id());
			CityInfo cityInfo2 = cityDao.queryDataByCityId(currentCounty.getF_Type_Id());
			wheelProvince.setCurrentItem(cityList.indexOf(cityInfo2));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Appends a list delivered asynchronously to cityList and rebinds the province wheel. Non-list
	 * values and null are ignored.
	 */
	public void localReturn(Object list) {
		if(list!=null && list instanceof List<?>){
			cityList.addAll((List<CityInfo>)list);
			wheelProvince.setViewAdapter(new WheelAdapter<CityInfo>(this, cityList));
			wheelProvince.setVisibleItems(VISIBLE_WHEEL_ITEMS);
		}
	}
	
	
		
	/**
	 * Keeps directId, province, city and county in step with the wheels. A province change clears
	 * city and county and loads that province's cities as type 0. Index 0 of the city and county
	 * wheels is the placeholder row, so choosing it falls back to the parent's id. Example:
	 * picking city index 3 sets directId to countyList.get(3).getId(), records its name and loads
	 * its districts as type 1.
	 */
	@Override
	@Deprecated
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		wheelChanged = true;
		if (wheel == wheelProvince) {
			city = "";
			county = "";
			directId = cityList.get(wheelProvince.getCurrentItem()).getId();
			province = cityList.get(wheelProvince.getCurrentItem()).getName();
			new ContentLoadTask(this,38,this).execute(directId, 0);
		} else if (wheel == wheelCity) {
			city="";
			county="";
			if (newValue == 0) {
				directId = cityList.get(wheelProvince.getCurrentItem()).getId();
			} else {
				directId = countyList.get(wheelCity.getCurrentItem()).getId();
				city = countyList.get(wheelCity.getCurrentItem()).getName();
				new ContentLoadTask(this,38,this).execute(directId, 1);
			}
		} else if (wheel == wheelCounty) {
			if (newValue == 0) {
				directId = countyList.get(wheelCity.getCurrentItem()).getId();
				// If the selected city row carries id 0, the province's id is used instead.
				if (directId == 0){
					directId = cityList.get(wheelProvince.getCurrentItem()).getId();
				}
				county="";
			} else {
				county = districtList.get(wheelCounty.getCurrentItem()).getName();
				directId = districtList.get(wheelCounty.getCurrentItem()).getId();
			}
		}
		System.out.println("***********directID************" + directId);
	}

	/**
	 * Receives rows from ContentLoadTask: type 0 brings cities and type 1 districts, each list
	 * getting a placeholder row at index 0. When cities exist, the city wheel is positioned (on
	 * currentCity for the first load, else index 0) and districts are requested for the entry one
	 * past the current index. With no cities, the same rows feed the county wheel, and the city
	 * placeholder is swapped for a district one.
	 */
	@Override
	@Deprecated
	public void querySuccess(List<CityInfo> districts, int type) {
		switch (type) {
		case 0:
			countyList.clear();
			districts.add(0, new CityInfo("城市"));
			countyList.addAll(districts);
			// Size 1 means only the placeholder is present, so the province has no cities of its
			// own.
			if (countyList.size() > 1) {
				wheelCity.setViewAdapter(new WheelAdapter<CityInfo>(this, countyList));
				if (firstCityLoad) {
					if (currentCity.getIlevel() == 2) {
						wheelCity.setCurrentItem(countyList.indexOf(currentCity));
					} else if (currentCity.getIlevel() == 3) {
						wheelCity.setCurrentItem(countyList.indexOf(currentCounty));
					}
					firstCityLoad = false;
				} else {
					wheelCity.setCurrentItem(0);
				}
				int id=countyList.get(wheelCity.getCurrentItem()+1).getId();
				new ContentLoadTask(this,38,this).execute(id,1 );
			} else {
				wheelCity.setViewAdapter(new WheelAdapter<CityInfo>(this, countyList));
				districtList.clear();
				districts.remove(0);
				districts.add(0, new CityInfo("县区"));
				districtList.addAll(districts);
				wheelCounty.setViewAdapter(new WheelAdapter<CityInfo>(this,districtList));
				wheelCounty.setCurrentItem(0, true);
			}
			break;
		case 1:
			districtList.clear();
			districts.add(0, new CityInfo("县区"));
			districtList.addAll(districts);
			wheelCounty.setViewAdapter(new WheelAdapter<CityInfo>(this,districtList));
			if (firstCountyLoad) {
				if (currentCity.getIlevel() == 2) {
					wheelCounty.setCurrentItem(0, true);
				} else if (currentCity.getIlevel() == 3) {
					wheelCounty.setCurrentItem(districtList.indexOf(currentCounty));
				}
				firstCountyLoad = false;
			} else {
				wheelCounty.setCurrentItem(0, true);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the rows needed by subtypeCode. 11 shows region and street, 13 full and short unit
	 * names, and 14 the same unit rows plus the person list. Codes 11 and 13 also show the
	 * monitoring-content choice and apply keywordMode without clearing any fields, while 14 hides
	 * that choice. Any other code changes no rows, though open dialogs are still dismissed.
	 */
	final void updateSubtypeViews() {
		switch (subtypeCode) {
		case 11:
			classifyText.setText(getResources().getString(R.string.bendiyuqing));
			conditionLayout.setVisibility(View.VISIBLE);
			diyuLayout.setVisibility(View.VISIBLE);
			
			jiedaoLayout.setVisibility(View.VISIBLE);
			danweiLayout.setVisibility(View.GONE);
			danweiSimpleLayout.setVisibility(View.GONE);
			xdcLayout.setVisibility(View.GONE);
			monitoringKeywordLayout.setVisibility(View.GONE);
			monitoringContentLayout.setVisibility(View.VISIBLE);
			renwuLayout.setVisibility(View.GONE);
			
			updateMonitoringMode(true);
			break;
		case 13:
			classifyText.setText(getResources().getString(R.string.danweiyuqing));
			conditionLayout.setVisibility(View.VISIBLE);

			diyuLayout.setVisibility(View.GONE);
			jiedaoLayout.setVisibility(View.GONE);
			danweiLayout.setVisibility(View.VISIBLE);
			danweiSimpleLayout.setVisibility(View.VISIBLE);
			xdcLayout.setVisibility(View.GONE);
			monitoringKeywordLayout.setVisibility(View.GONE);
			monitoringContentLayout.setVisibility(View.VISIBLE);
			renwuLayout.setVisibility(View.GONE);
			
			updateMonitoringMode(true);
			break;
		case 14:
			classifyText.setText(getResources().getString(R.string.renwuyuqing));
			conditionLayout.setVisibility(View.VISIBLE);
			
			diyuLayout.setVisibility(View.GONE);
			jiedaoLayout.setVisibility(View.GONE);
			danweiLayout.setVisibility(View.VISIBLE);
			danweiSimpleLayout.setVisibility(View.VISIBLE);
			xdcLayout.setVisibility(View.GONE);
			monitoringKeywordLayout.setVisibility(View.GONE);
			monitoringContentLayout.setVisibility(View.GONE);
			renwuLayout.setVisibility(View.VISIBLE);
			
			break;
		default:
			break;
		}
		dismissDialogs();
	}
   
	/**
	 * Only in edit mode with a folder, it records the folder id, requests the full folder as task
	 * 179, hides the mode label and sets up the layout from the folder already in hand. The form
	 * therefore takes its shape before the reply arrives and fills it.
	 */
	private void loadEditFolder() {
		if (editMode && editFolder != null) {
			folderId = editFolder.getId();
			RequestManager.getInstance().getFolderById(this, 179, editFolder.getId());
			modeText.setVisibility(View.GONE);		
			initSourceMode();
		}
	}

	/**
	 * On each touch-down it hides the keyboard when AppUtils.isShouldHideInput reports that the
	 * touch falls outside the focused view. The event is then passed on unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (AppUtils.isShouldHideInput(v, ev)) {
				AppUtils.hideSoftInputFromWindow(v);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Single dispatcher for every clickable row. Most branches open a sub-screen with
	 * startActivityForResult and a request code that onActivityResult maps back to one field.
	 * Keyword editors receive the current text as "k" and the field's hint as "hint".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Admins get a change check that also covers name and status (third argument true), and
		// only a real change asks for confirmation. Other users cannot save, so they leave at
		// once.
		case R.id.cancel_ll:
			if(1==ConfigStore.getInstance().getIntKey("dortadex_is_user_admin", 0)){
				Subscription createTopicData = buildFolderFromForm();
				if (!isFolderUnchanged(createTopicData, mode, true)) {
					showGiveUpDialog();
				} else {
					finish();
					AppUtils.startAnimationLeftToRight(this);
				}
			}else{
				finish();
				AppUtils.startAnimationLeftToRight(this);
			}
			break;
		case R.id.ll_translucent:
		case R.id.tv_diyu_cancel:
			diyuSelectLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_diyu_save:
			// If the wheels were never touched the region is cleared. Otherwise the wheels' last
			// id and names are adopted.
			if(!wheelChanged){
				directId = -1;
			}
			
			if(-1==directId){
				regionId = 0;
				regionName = "";
			}else{
				regionId = directId;
				regionName = RiskKeywordTable.generalDiyu(province, city, county);
			}
			diyuText.setText(regionName);
			diyuSelectLayout.setVisibility(View.GONE);
			break;
		case R.id.cb_start_using: 
			startUsingCheck.setSelected(!startUsingCheck.isSelected());
			break;
		case R.id.save:
			submitTopic();
			break;
		case R.id.ll_source_parent:
			// Advanced mode edits the whole rule list. The other modes edit the single condition,
			// flagged with isAssist.
			if (mode == MODE_ADVANCED) {
				Intent intent = new Intent(this, ConfigurationConditionsListActivity.class);
				intent.putExtra("conditions", (Serializable)conditionList );
				startActivityForResult(intent, REQUEST_CONDITIONS);
			} else {
				Intent intent = new Intent(this, ConfigurationConditionActivity.class);
				intent.putExtra("condition", condition);
				intent.putExtra("isAssist", true);
				startActivityForResult(intent, REQUEST_CONDITION);
			}
			AppUtils.startAnimationRightToLeft(this);
			break;
		case R.id.ll_website_parent:
			
			// The site picker needs a source type first; without one the user only gets a toast
			// and nothing opens.
			if(TextUtils.isEmpty(webSourceText.getText().toString())){
				CustomToast.makeText(this, R.string.select_the_source, Toast.LENGTH_SHORT).show();
				return;
			 }
			Intent intent = new Intent(this, AdvanceSelectSiteActivity.class);
			intent.putExtra("sourceid", sourceType);
			intent.putExtra("currentsourceid", sourceType);
			intent.putExtra("choice_custom_web_id", customWebId);
			startActivityForResult(intent, REQUEST_SITE);
			AppUtils.startAnimationRightToLeft(this);
			break;
		case R.id.rl_match:
				showMatchModeDialog();
			break;
		case R.id.item_titlematch:
				Intent intent2 = new Intent(this, EnterCharacterActivity.class);
				intent2.putExtra("k", titleMatchText.getText().toString());
				intent2.putExtra("hint", titleMatchText.getHint().toString());
				startActivityForResult(intent2, titleMatchRequest);
			break;
		case R.id.item_titleexclude:
				Intent intent3 = new Intent(this, EnterCharacterActivity.class);
				intent3.putExtra("k", titleExcludeText.getText().toString());//排除关键词
				intent3.putExtra("hint", titleExcludeText.getHint().toString());
				startActivityForResult(intent3, titleExcludeRequest);
			break;
		case R.id.item_contentmatch:
				Intent intent4 = new Intent(this, EnterCharacterActivity.class);
				intent4.putExtra("k", contentMatchText.getText().toString());
				intent4.putExtra("hint", contentMatchText.getHint().toString());
				startActivityForResult(intent4, contentMatchRequest);
			break;
		case R.id.item_contentexclude:
				Intent intent5 = new Intent(this, EnterCharacterActivity.class);
				intent5.putExtra("k", contentExcludeText.getText().toString());//排除关键词
				intent5.putExtra("hint", contentExcludeText.getHint().toString());
				startActivityForResult(intent5, contentExcludeRequest);
			break;
		case R.id.rl_filters:
			Intent intent6 = new Intent(this, FilterSettingActivity.class);
			intent6.putExtra(REQUEST_ID_KEY, filterIds);//过滤设置ids
			if (selectedFilters != null) {
				intent6.putParcelableArrayListExtra(REQUEST_LIST_KEY, selectedFilters);//过滤设置
			}
			startActivityForResult(intent6, REQUEST_FILTER);
			break;
		case R.id.cb_weibo_association:
			weiboAssociationCheck.setSelected(!weiboAssociationCheck.isSelected());
			// Toggling the association check hides the keyword row whichever way it toggles.
			weiboKeywordLayout.setVisibility(View.GONE);
			break;
		case R.id.item_weibo_keyword:
			Intent intent7 = new Intent(this, EnterCharacterActivity.class);
			intent7.putExtra("k", weiboKeywordText.getText().toString());
			intent7.putExtra("hint", weiboKeywordText.getHint().toString());
			startActivityForResult(intent7, weiboKeywordRequest);
		break;
		case R.id.rl_custom_website:
			//跳转到自定义网站页面
			Intent intent8 = new Intent(this, SelectWebsiteOrColumnActivity.class);
			// The site-and-column screen gets the condition's current host and column lists, and
			// its result replaces only those two lists.
			intent8.putExtra("hostidsList", (Serializable)condition.getHostidsList());
			intent8.putExtra("subjectidsList", (Serializable)condition.getSubjectidsList());
			startActivityForResult(intent8, customWebRequest);
			break;
		case R.id.rl_title_exclude_substation:
			Intent intent9 = new Intent(this, EnterCharacterActivity.class);
			intent9.putExtra("k", substationTitleExcludeText.getText().toString());//排除关键词
			intent9.putExtra("hint", substationTitleExcludeText.getHint().toString());
			startActivityForResult(intent9, substationTitleExcludeRequest);
		break;
		case R.id.rl_contentexclude_substation:
			Intent intent10 = new Intent(this, EnterCharacterActivity.class);
			intent10.putExtra("k", substationContentExcludeText.getText().toString());//排除关键词
			intent10.putExtra("hint", substationContentExcludeText.getHint().toString());
			startActivityForResult(intent10, substationContentExcludeRequest);
		break;
		case R.id.rl_set_alarm:
			Intent intent11 = new Intent(this, EarlyWarningActivity.class);
			intent11.putExtra(CreatCustomSpecialActivity.EXTRA_FOLDER_ID, folderId);
			startActivity(intent11);
			break;
			
		case R.id.ll_mode:
			showModeMenu();
			break;

		case R.id.cancel_ll_ss:
			finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		case R.id.set_alarm_create:
			Intent intent12 = new Intent(this, EarlyWarningActivity.class);
			intent12.putExtra(CreatCustomSpecialActivity.EXTRA_FOLDER_ID, folderId);
			startActivity(intent12);
			break;
		case R.id.return_home:
			finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		case R.id.rl_classify:
			showClassifyDialog();
			break;
		case R.id.item_diyu:
			Intent regionIntent = new Intent(this, RegionActivity.class);
			regionIntent.putExtra("DIRECT_ID", regionId);
			startActivityForResult(regionIntent, REQUEST_REGION);
			break;
		case R.id.item_jiedao:
			Intent intent13 = new Intent(this, EnterCharacterActivity.class);
			intent13.putExtra("k", jiedaoText.getText().toString());//街道信息
			// The street editor also receives its own request code as "rk" and, unlike the other
			// editors, no hint.
			intent13.putExtra("rk", jiedaoRequest);
			startActivityForResult(intent13, jiedaoRequest);
			break;
		case R.id.item_monitoring_content:
			showMonitoringDialog();
			break;
		case R.id.rl_monitoring_content_match:
			Intent intent14 = new Intent(this, EnterCharacterActivity.class);
			intent14.putExtra("k", monitoringMatchText.getText().toString());//主关键词
			intent14.putExtra("hint", monitoringMatchText.getHint().toString());
			startActivityForResult(intent14, monitorMatchRequest);
			break;
		case R.id.rl_monitoring_content_exclude:
			Intent intent15 = new Intent(this, EnterCharacterActivity.class);
			intent15.putExtra("k", monitoringExcludeText.getText().toString());//排除关键词
			intent15.putExtra("hint", monitoringExcludeText.getHint().toString());
			startActivityForResult(intent15, monitorExcludeRequest);
			break;
		case R.id.rl_xdc:
			Intent intent16 = new Intent(this, SelectOpinionClassifyActivity.class);
			intent16.putExtra("id", subtypeCode);
			intent16.putExtra("oid", yqTypeIds);
			startActivityForResult(intent16, xdcRequestCode);
			break;

		case R.id.btn_addrenwu:
			// Caps the list at 15 rows. With 15 rows the count is above 14, so the toast shows and
			// no row is added.
			if (renwuContainer.getChildCount() > 14) {
				CustomToast.makeText(getContext(), getContext().getResources().getString(R.string.renwu_maxable_toast), Toast.LENGTH_SHORT).show();
			} else {
				addRenwuRow();
			}
			
			break;
		case R.id.rl_contentmatch_weibo:
			Intent intent17 = new Intent(this, EnterCharacterActivity.class);
			intent17.putExtra("k", weiboContentMatchText.getText().toString());
			intent17.putExtra("hint", weiboContentMatchText.getHint().toString());
			startActivityForResult(intent17, weiboContentMatchRequest);
			break;
		case R.id.rl_contentexclude_weibo:
			Intent intent18 = new Intent(this, EnterCharacterActivity.class);
			intent18.putExtra("k", weiboContentExcludeText.getText().toString());//排除关键词
			intent18.putExtra("hint", weiboContentExcludeText.getHint().toString());
			startActivityForResult(intent18, weiboContentExcludeRequest);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Reuses one ConfirmDialog and sets its texts and listeners again on each show. The positive
	 * button leaves with the slide animation, and the cancel button only closes the dialog.
	 */
	private void showGiveUpDialog() {
		if (giveUpDialog == null) {
			giveUpDialog = new ConfirmDialog(this,R.style.DialogTheme,"提示","确定放弃此次编辑");
		}
		giveUpDialog.setButtonText("确定", "取消");
		giveUpDialog.setPositiveOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithAnimation();
			}
		});
		giveUpDialog.setCancleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				giveUpDialog.dismiss();
			}
		});
		giveUpDialog.show();
	}

	final void finishWithAnimation() {
		finish();
		AppUtils.startAnimationLeftToRight(this);
	}

	/**
	 * In create mode it opens the mode popup below the top bar, shifted 200 pixels right. In edit
	 * mode no popup opens and the layouts for the current mode are reapplied. The Weibo choice
	 * depends on classifyFolder.getAddWeibo() being 1 when the popup is first built.
	 */
	private void showModeMenu() {
		boolean hasWeibo = classifyFolder.getAddWeibo() == 1;
		if (modePopup == null) {
			modePopup = new ModelChoiceDialog(this, this, hasWeibo);
		}
		if (!editMode) {
			modePopup.showAsDropDown(topLayout, 200, 0);
		} else {
			showSourceLayouts(mode);
		}
	}

	/**
	 * A static bridge that lets listener classes elsewhere in the package reach a private method
	 * of this instance. clearMonitoringFields, applyMonitoringMode and submitFolderByMode follow
	 * the same pattern.
	 */
	static void applySourceLayouts(CreatSpecialActivity activity, int mode) {
		activity.showSourceLayouts(mode);
	}

	/**
	 * The case labels are the literal values of MODE_ASSIST through MODE_SUBSTATION. Assist and
	 * advanced show the source row unless tsource is 1, while Weibo and substation hide it.
	 */
	private void showSourceLayouts(int mode) {
		switch (mode) {
		case 0:
			assistLayout.setVisibility(View.VISIBLE);
			seniorLayout.setVisibility(View.GONE);
			if(1 == classifyFolder.getTsource()){
				sourceParentLayout.setVisibility(View.GONE);
			} else {
				sourceParentLayout.setVisibility(View.VISIBLE);
			}
			weiboLayout.setVisibility(View.GONE);
			substationLayout.setVisibility(View.GONE);
			// Entering assist mode with a custom source (3 or 4) drops webIds, webNames and both
			// labels.
			if (3==sourceType || 4==sourceType) {
				webIds = "";
				webNames="";
				webSourceText.setText("");
				websiteText.setText("");
			}
			break;
		case 1:
			seniorLayout.setVisibility(View.VISIBLE);
			assistLayout.setVisibility(View.GONE);
			if(1 == classifyFolder.getTsource()){
				sourceParentLayout.setVisibility(View.GONE);
			} else {
				sourceParentLayout.setVisibility(View.VISIBLE);
			}
			weiboLayout.setVisibility(View.GONE);
			substationLayout.setVisibility(View.GONE);
			break;
		case 2:
			seniorLayout.setVisibility(View.GONE);
			assistLayout.setVisibility(View.GONE);
			sourceParentLayout.setVisibility(View.GONE);
			weiboLayout.setVisibility(View.VISIBLE);
			websiteParentLayout.setVisibility(View.GONE);
			substationLayout.setVisibility(View.GONE);
			break;
		case 3:
			seniorLayout.setVisibility(View.GONE);
			assistLayout.setVisibility(View.GONE);
			sourceParentLayout.setVisibility(View.GONE);
			weiboLayout.setVisibility(View.GONE);
			substationLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Adds an empty person row whose delete icon removes that same row through
	 * RemoveViewClickListener.
	 */
	private void addRenwuRow() {
		View rl = View.inflate(getContext(), R.layout.dortadex_renwu_list_item, null);
		ImageView imageView = (ImageView) rl.findViewById(R.id.iv_delete);
		imageView.setOnClickListener(new RemoveViewClickListener(this, rl));
		renwuContainer.addView(rl);
	}
	
	/**
	 * Adds a filled person row only for a non-empty name. This is what drops blank parts of a
	 * split list in fillPersonNames.
	 */
	private void addRenwuItem(String name) {
		if (!TextUtils.isEmpty(name)) {
			View rl = View.inflate(getContext(), R.layout.dortadex_renwu_list_item, null);
			ImageView imageView = (ImageView) rl.findViewById(R.id.iv_delete);
			TextView et = (TextView) rl.findViewById(R.id.et_name);
			et.setText(name);
			imageView.setOnClickListener(new RemoveViewListener(this, rl));
			renwuContainer.addView(rl);
		}
	}
	
	
	/**
	 * Overlays the success summary built from the current form values, hiding the keyboard first.
	 * The source line is hidden when tsource is 1. Advanced mode shows the match line and hides
	 * region and classification, and assist does the reverse; other modes keep whatever visibility
	 * these rows had.
	 */
	private void showSuccessPanel() {
		hidingSoftKeyboard();
		successLayout.setVisibility(View.VISIBLE);
		successNameText.setText(nameEdit.getText().toString());
		if(1 == classifyFolder.getTsource()){
			successSourceLayout.setVisibility(View.GONE);
		} else {
			successSourceLayout.setVisibility(View.VISIBLE);
			successSourceText.setText(webSourceText.getText().toString());
		}
		successDiyuText.setText(regionName);
		successClassifyText.setText(classifyText.getText().toString());
		if (mode == MODE_ADVANCED) {
			findViewById(R.id.item_ssdiyu).setVisibility(View.GONE);
			successMatchLayout.setVisibility(View.VISIBLE);
			successClassifyLayout.setVisibility(View.GONE);
			filterSelectLayout.setVisibility(View.VISIBLE);
		} else if (mode == MODE_ASSIST) {
			successClassifyLayout.setVisibility(View.VISIBLE);
			successMatchLayout.setVisibility(View.GONE);
			filterSelectLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Validates by mode, builds a Subscription and sends it: assist and advanced as task 102,
	 * substation as 247, Weibo as 224. In edit mode the first three compare the folder with
	 * originalFolder, ignoring name and status, and any change goes through
	 * showModifyFolderDataWarnDialog, which saves later through saveFolderByMode. Weibo saves go
	 * out at once. Each early return shows a toast and sends nothing.
	 */
	private void submitTopic() {
		if(ConfigStore.getInstance().getIntKey("dortadex_is_user_admin", 0) == 0){
			CustomToast.makeText(CreatSpecialActivity.this, "您不是管理员，暂不能修改专题", Toast.LENGTH_SHORT).show();
		} else {
			if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
				CustomToast.makeText(this, R.string.topic_name_empty_tip, Toast.LENGTH_SHORT).show();
				nameEdit.requestFocus();
				return;
			} 
			
			// The length check runs on the untrimmed text, so "abcdefgh" and " abcdef " (eight
			// characters with the spaces) are both rejected.
			if (nameEdit.getText().length() > 7) {
				CustomToast.makeText(this, R.string.topic_name_maximum_tip_two, Toast.LENGTH_SHORT).show();
				nameEdit.requestFocus();
				return;
			}
			
			
			if (mode == MODE_ASSIST) {
				// Codes -1 and 2 both count as no classification chosen.
				if (-1 == subtypeCode || 2 == subtypeCode) {
					CustomToast.makeText(this, R.string.topic_select_classify_tip, Toast.LENGTH_SHORT).show();
					return;
				} else if (11 == subtypeCode) {
					if (regionId== 0) {
						CustomToast.makeText(this, R.string.select_diyu_tip, Toast.LENGTH_SHORT).show();
						return;
					}
					if (keywordMode == 0) {
						if(TextUtils.isEmpty(yqTypeIds)){
							CustomToast.makeText(this, R.string.topic_select_limit_tip, Toast.LENGTH_SHORT).show();
							return;
						}
					} else if (keywordMode == 1) {
						if (TextUtils.isEmpty(monitoringMatchText.getText().toString().trim())) {
							CustomToast.makeText(this, "请输入匹配词", Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						CustomToast.makeText(this, "请选择监测内容", Toast.LENGTH_SHORT).show();
						return;
					}
				}else if(13 == subtypeCode){
					if(TextUtils.isEmpty(danweiEdit.getText().toString())){
						CustomToast.makeText(this, R.string.select_danwei_tip, Toast.LENGTH_SHORT).show();
						return;
					}
					
				}else if(14 == subtypeCode){
					// collectPersonNames already trims and skips empty rows, so a list made only
					// of blank rows yields an empty string here.
					String ss = collectPersonNames();
					if(TextUtils.isEmpty(ss.trim())){
						CustomToast.makeText(this, R.string.select_renwu_tip, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Subscription folder = new Subscription();
				if(editFolder!=null){
					folder.setId(editFolder.getId());
				}
				folder.setName(nameEdit.getText().toString().trim());
				folder.setStatus(startUsingCheck.isSelected() ? 1 : -1);
				folder.setSubtype(subtype);
				if(subtypeCode == 11){
					folder.setRegionid(regionId);
					folder.setStreetAddr(jiedaoText.getText().toString().trim());
				}else if(subtypeCode == 13){
					folder.setUnit_fullname(danweiEdit.getText().toString().trim());
					folder.setUnit_shortname(danweiSimpleEdit.getText().toString().trim());
				}else{
					folder.setPersonnames(collectPersonNames());
					folder.setUnit_fullname(danweiEdit.getText().toString().trim());
					folder.setUnit_shortname(danweiSimpleEdit.getText().toString().trim());
				}
				String oids = TextUtils.isEmpty(yqTypeIds) ? "" : yqTypeIds;
				folder.setF_yqtype_id(oids);
				folder.setExt_mainkeyword(monitoringMatchText.getText().toString().trim());
				folder.setExt_excludekeyword(monitoringExcludeText.getText().toString().trim());
				// Assist, advanced and substation topics are saved as version 2, and Weibo topics
				// as version 1.
				folder.setVersion(2);
				
				if(editMode){
					if(!isFolderUnchanged(folder,mode,false)){
						showModifyFolderDataWarnDialog(folder, mode);
						return;
					}
				}
				
				showDialog();
				RequestManager.getInstance().addGuideCagetoryFolder(this, 102,
						classifyFolder.getId(), folder, buildSiteJson());
			} else if (mode == MODE_ADVANCED) {
				if (conditionList.size() <= 0) {
					CustomToast.makeText(this, "请最少配置一个匹配规则", Toast.LENGTH_SHORT).show();
					return;
				}
				Subscription folder = new Subscription();
				if(editFolder!=null){
					folder.setId(editFolder.getId());
				}
				folder.setName(nameEdit.getText().toString().trim());
				folder.setStatus(startUsingCheck.isSelected() ? 1 : -1);
				folder.setSubtype("MULTIRULE");
				folder.setRssweibo(0);
				folder.setVersion(2);
				
				if(editMode){
					if(!isFolderUnchanged(folder,mode,false)){
						showModifyFolderDataWarnDialog(folder, mode);
						return;
					}
				}
				showDialog();
				RequestManager.getInstance().addCustomCagetoryFolder(this, 102,
						classifyFolder.getId(), folder, collectFilterIds(), buildCustomRulesJson());
			}else if(mode == MODE_SUBSTATION){
				// A substation topic needs at least one host id or column id in condition.
				if (condition.getHostidsList().size() == 0 && condition.getSubjectidsList().size() == 0) {
					CustomToast.makeText(this, "请最少配置一个网站栏目", Toast.LENGTH_SHORT).show();
					return;
				}
				Subscription folder = new Subscription();
				if(editFolder!=null){
					folder.setId(editFolder.getId());
				}
				folder.setName(nameEdit.getText().toString().trim());
				folder.setStatus(startUsingCheck.isSelected() ? 1 : -1);
				folder.setSubtype("SITE");
				folder.setRuletitleno(substationTitleExcludeText.getText().toString().trim());
				folder.setRulecontentno(substationContentExcludeText.getText().toString().trim());
				folder.setVersion(2);
				folder.setMatch(-1);
				
				if(editMode){
					if(!isFolderUnchanged(folder,mode,false)){
						showModifyFolderDataWarnDialog(folder, mode);
						return;
					}
				}
				showDialog();
				RequestManager.getInstance().addSubstationModleTopic(
						this, 247, classifyFolder.getId(), folder, buildSubstationJson());
			}else {
				if (TextUtils.isEmpty(weiboContentMatchText.getText())) {
					CustomToast.makeText(this, R.string.keyword_empty_tip, Toast.LENGTH_SHORT).show();
					weiboContentMatchText.requestFocus();
					return;
				}

				Subscription folder = new Subscription();
				if(editFolder!=null){
					folder.setId(editFolder.getId());
				}
				folder.setName(nameEdit.getText().toString().trim());
				folder.setType("WEIBO");
				folder.setRuletitle(weiboContentMatchText.getText().toString().trim());
				folder.setRuletitleno(weiboContentExcludeText.getText().toString().trim());
				folder.setStatus(startUsingCheck.isSelected() ? 1 : -1);
				folder.setVersion(1);
				showDialog();
				RequestManager.getInstance().saveWeiBoCagetory(this, 224, classifyFolder.getId(), folder);
			}
		}

	}
	
	
	/**
	 * Builds the Subscription that submitTopic would send for the current mode, without validation
	 * and without a request. The cancel check uses it so both sides of the comparison are built
	 * the same way; fields added to submitTopic belong here as well.
	 */
	private Subscription buildFolderFromForm(){
		Subscription folder = new Subscription();
		
		if(editFolder!=null){
			folder.setId(editFolder.getId());
		}
		
		folder.setName(nameEdit.getText().toString().trim());
		folder.setStatus(startUsingCheck.isSelected() ? 1 : -1);
		if (mode == MODE_ASSIST) {
			folder.setStatus(startUsingCheck.isSelected() ? 1 : -1);
			folder.setSubtype(subtype);
			if(subtypeCode == 11){
				folder.setRegionid(regionId);
				folder.setStreetAddr(jiedaoText.getText().toString().trim());
			}else if(subtypeCode == 13){
				folder.setUnit_fullname(danweiEdit.getText().toString().trim());
				folder.setUnit_shortname(danweiSimpleEdit.getText().toString().trim());
			}else{
				folder.setPersonnames(collectPersonNames());
				folder.setUnit_fullname(danweiEdit.getText().toString().trim());
				folder.setUnit_shortname(danweiSimpleEdit.getText().toString().trim());
			}
			String oids = TextUtils.isEmpty(yqTypeIds) ? "" : yqTypeIds;
			folder.setF_yqtype_id(oids);
			folder.setExt_mainkeyword(monitoringMatchText.getText().toString().trim());
			folder.setExt_excludekeyword(monitoringExcludeText.getText().toString().trim());
			folder.setVersion(2);
		} else if (mode == MODE_ADVANCED) {
			folder.setSubtype("MULTIRULE");
			folder.setRssweibo(0);
			folder.setVersion(2);
		} else if(mode == MODE_SUBSTATION){
			folder.setSubtype("SITE");
			folder.setRuletitleno(substationTitleExcludeText.getText().toString().trim());
			folder.setRulecontentno(substationContentExcludeText.getText().toString().trim());
			folder.setVersion(2);
			folder.setMatch(-1);
		} else {
			folder.setType("WEIBO");
			folder.setRuletitle(weiboContentMatchText.getText().toString().trim());
			folder.setRuletitleno(weiboContentExcludeText.getText().toString().trim());
			folder.setStatus(startUsingCheck.isSelected() ? 1 : -1);
			folder.setVersion(1);
		}
		return folder;
	}
	
	/**
	 * Serialises the rule list as a JSON array whose quotes are all written as &quot;. For
	 * example, a rule named a"b becomes a\&quot;b inside {&quot;rulename&quot;:&quot;...&quot;}.
	 * An empty list yields "".
	 */
	private String buildCustomRulesJson() {
		StringBuilder customRulesJsonBuilder = new StringBuilder();
		if(conditionList==null || conditionList.size()==0){
			return "";
		}
		customRulesJsonBuilder.append("[");
		for (FilterRule rule : conditionList) {
			// The template writes the rule id and each flag with %d. The argument order in
			// String.format below has to follow the placeholders one for one.
			String nrule = ("{\"id\":\"%d\",\"rulename\":\"%s\",\"matchpattern\":%d,\"rulecontent\":\"%s\",\"rulecontentno\":\"%s\",\"ruletitle\":\"%s\","
					+ "\"ruletitleno\":\"%s\",\"siteclassify\":\"%s\",\"siteclassify_flag\":\"%d\",\"siteproperty\":\"%s\",\"siteproperty_flag\":\"%d\","
					+ "\"siteregion\":\"%s\",\"siteregion_flag\":\"%d\",\"sitetype\":\"%s\",\"sitetype_flag\":\"%d\",\"hosturls\":\"%s\",\"resources_flag\":\"%d\","
					+ "\"hostids\":\"%s\",\"subjectids\":\"%s\"}").replaceAll("\"", "&quot;");
			
			// User text is HTML-encoded first, and its own &quot; gets a backslash. That keeps it
			// apart from the structural &quot; in the template.
			String exclude = TextUtils.htmlEncode(rule.getRulename()).replaceAll("&quot;", "\\\\&quot;");
			String main = TextUtils.htmlEncode(rule.getRulecontent()).replaceAll("&quot;", "\\\\&quot;");
			String mex = TextUtils.htmlEncode(rule.getRulecontentno()).replaceAll("&quot;", "\\\\&quot;");
			String title = TextUtils.htmlEncode(rule.getRuletitle()).replaceAll("&quot;", "\\\\&quot;");
			String texc = TextUtils.htmlEncode(rule.getRuletitleno()).replaceAll("&quot;", "\\\\&quot;");
			// Site lists are written through the FilterRule MODE_ID getters, and hosturls through
			// RequestManager.encodingKeyWords. Each object is followed by a comma that the code
			// after the loop removes.
			customRulesJsonBuilder.append(String.format(nrule,rule.getId(),exclude,rule.getMatchpattern(),main,mex,title,texc,
					rule.getDesignatedWebclassifyStr(FilterRule.MODE_ID),rule.getSiteclassify_flag(),rule.getDesignatedWebPropertyStr(FilterRule.MODE_ID),rule.getSiteproperty_flag(),
					rule.getSiteregionObject().getId(), rule.getSiteregion_flag(),rule.getDesignatedWebTypeStr(FilterRule.MODE_ID),rule.getSitetype_flag(),RequestManager.getInstance().encodingKeyWords(0, rule.getHosturls()),rule.getResources_flag(),
					rule.getDesignatedHostidsStr(FilterRule.MODE_ID),rule.getDesignatedSubjectidsStr(FilterRule.MODE_ID))).append(",");
		}
		
		// With at least one rule the builder holds more than "[", so the last comma is cut and "]"
		// appended: two rules give "[{...},{...}]".
		if (customRulesJsonBuilder.length() > 1) {
			String customRulesStr = customRulesJsonBuilder.substring(0, customRulesJsonBuilder.length() - 1);
			customRulesStr += "]";
			return customRulesStr;
		}
		return "";
	}
	
	/**
	 * Builds one site-condition object with the same &quot; encoding, without array brackets. The
	 * trailing comma is stripped.
	 */
	private String buildSiteJson() {
		StringBuilder customRulesJsonBuilder = new StringBuilder();
		if(condition==null){
			return "";
		}
		// Holds the same site fields as the advanced rule template, without the rule name, pattern
		// and keyword fields.
		String nrule = ("{\"siteclassify\":\"%s\",\"siteclassify_flag\":\"%d\",\"siteproperty\":\"%s\",\"siteproperty_flag\":\"%d\","
					+ "\"siteregion\":\"%s\",\"siteregion_flag\":\"%d\",\"sitetype\":\"%s\",\"sitetype_flag\":\"%d\",\"hosturls\":\"%s\",\"resources_flag\":\"%d\","
					+ "\"hostids\":\"%s\",\"subjectids\":\"%s\"}").replaceAll("\"", "&quot;");			
			customRulesJsonBuilder.append(String.format(nrule,condition.getDesignatedWebclassifyStr(FilterRule.MODE_ID),condition.getSiteclassify_flag(),
					condition.getDesignatedWebPropertyStr(FilterRule.MODE_ID),condition.getSiteproperty_flag(),
					condition.getSiteregionObject().getId(), condition.getSiteregion_flag(),
					condition.getDesignatedWebTypeStr(FilterRule.MODE_ID),condition.getSitetype_flag(),RequestManager.getInstance().encodingKeyWords(0, condition.getHosturls()),condition.getResources_flag(),
					condition.getDesignatedHostidsStr(FilterRule.MODE_ID),condition.getDesignatedSubjectidsStr(FilterRule.MODE_ID))).append(",");
		
		
		if (customRulesJsonBuilder.length() > 1) {
			String customRulesStr = customRulesJsonBuilder.substring(0, customRulesJsonBuilder.length() - 1);
			return customRulesStr;
		}
		return "";
	}
	
	/**
	 * Builds a single object with resources_flag fixed at 2 and the chosen host and column ids,
	 * using the same &quot; form as the other builders. A null condition yields an empty string.
	 */
	private String buildSubstationJson() {
		StringBuilder customRulesJsonBuilder = new StringBuilder();
		if(condition==null){
			return "";
		}
		String nrule = "{\"resources_flag\":\"%d\",\"hostids\":\"%s\",\"subjectids\":\"%s\"}".replaceAll("\"", "&quot;");			
		customRulesJsonBuilder.append(String.format(nrule,2,condition.getDesignatedHostidsStr(FilterRule.MODE_ID),condition.getDesignatedSubjectidsStr(FilterRule.MODE_ID))).append(",");
		
		if (customRulesJsonBuilder.length() > 1) {
			String customRulesStr = customRulesJsonBuilder.substring(0, customRulesJsonBuilder.length() - 1);
			return customRulesStr;
		}
		return "";
	}
		
	/**
	 * Joins the trimmed, non-empty names of every person row with "|". Rows " Ann ", "" and "Bo"
	 * give "Ann|Bo". fillPersonNames splits the same format back into rows.
	 */
	private String collectPersonNames() {
		StringBuilder stringBuilder = new StringBuilder();

		int childCount = renwuContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			EditText et = (EditText) renwuContainer.getChildAt(i).findViewById(R.id.et_name);
			String personName = et.getText().toString().trim();
			if (!TextUtils.isEmpty(personName)) {
				if (!TextUtils.isEmpty(stringBuilder.toString())) {
					stringBuilder.append("|");
				}
				stringBuilder.append(personName);
			}
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Creates a new wait dialog on each call. dismissDialog closes only the most recent one.
	 */
	public void showDialog() {
		progressDialog = AppUtils.getDialog(this, getResources().getString(R.string.please_wait));
		progressDialog.show();
	}
	
	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Returns the site ids for sourceType. 0 gives an empty string, 3 returns customWebId
	 * unchanged, 4 joins the ids of checked categories, and other types join the keys of
	 * AdvanceSelectSiteActivity.siteIdToName. Joined results lose their trailing comma, so keys
	 * "5" and "9" give "5,9" in map order, and they are also cached in webIds.
	 */
	private String collectWebIds() {
		StringBuilder stringBuilder = new StringBuilder();
		
		if (sourceType == 0) {
			return "";
		} else {
			if(4 == sourceType){
				for (ProvinceInfo provinceInfo : AdvanceSelectSiteActivity.siteCategoryList) {
					if(provinceInfo.isChecked()){
						stringBuilder.append(provinceInfo.getId()).append(",");
					}
				}
			}else{
				if(3 == sourceType){
					return customWebId;
				}
				if (AdvanceSelectSiteActivity.siteIdToName.size() == 0) {
					return "";
				}
				Iterator<Map.Entry<String, String>> it = AdvanceSelectSiteActivity.siteIdToName.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					stringBuilder.append(entry.getKey()).append(",");
				}
			}
			if (stringBuilder.length() > 1) {
				webIds = stringBuilder.substring(0, stringBuilder.lastIndexOf(",")).trim();
			} else {
				webIds = "";
			}
		}
		
		return webIds;
	}
	
	/**
	 * sourceType 2 maps to 1, 3 and 4 stay the same, and anything else maps to 2.
	 * loadSubjectFolder applies the reverse mapping, so sourceType 1 goes to stype 2 and back to
	 * 1.
	 */
	private int mapSourceToStype() {
		int stype = 2;
		switch (sourceType) {
		case 2:
			stype = 1;
			break;
		case 3:
			stype = 3;
			break;
			
		case 4:
			stype = 4;
			break;
		default:
			break;
		}
		return stype;
	}

	/**
	 * Four-option source picker. Rows three and four are relabelled and shown only in advanced
	 * mode. The current sourceType's icon is highlighted in the colour of the active skin, and
	 * each row gets its own listener class. The dialog is stored in alertDialog so dismissDialogs
	 * can close it.
	 */
	private void showSourceTypeDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		View sourceTypeView = LayoutInflater.from(this).inflate(R.layout.dortadex_select_source_simple, null);
		
		LinearLayout oneLayout = (LinearLayout) sourceTypeView.findViewById(R.id.ll_one);
		LinearLayout twoLayout = (LinearLayout) sourceTypeView.findViewById(R.id.ll_two);
		LinearLayout threeLayout = (LinearLayout) sourceTypeView.findViewById(R.id.ll_three);
		LinearLayout fourLayout = (LinearLayout) sourceTypeView.findViewById(R.id.ll_four);
		
		ImageView oneIcon = (ImageView) sourceTypeView.findViewById(R.id.iv_one);
		ImageView twoIcon = (ImageView) sourceTypeView.findViewById(R.id.iv_two);
		ImageView threeIcon = (ImageView) sourceTypeView.findViewById(R.id.iv_three);
		ImageView fourIcon = (ImageView) sourceTypeView.findViewById(R.id.iv_four);
		
		TextView threeText = (TextView) sourceTypeView.findViewById(R.id.tv_three);
		TextView fourText = (TextView) sourceTypeView.findViewById(R.id.tv_four);
		if (mode == MODE_ADVANCED) {
			threeText.setText("自定义网站分类");
			threeLayout.setVisibility(View.VISIBLE);
			fourText.setText("自定义网站");
			fourLayout.setVisibility(View.VISIBLE);
			
			filterSelectLayout.setVisibility(View.VISIBLE);
		}
		
		switch (sourceType) {
		case 1:
			if(!DortadexApp.isDefaultSkin){
				oneIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			}else{
				oneIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
			}
			break;
		case 2:
			if(!DortadexApp.isDefaultSkin){
				twoIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			}else{
				twoIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
			}
			break;
		case 3:
			if(!DortadexApp.isDefaultSkin){
				threeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			}else{
				threeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
			}
			break;
		case 4:
			if(!DortadexApp.isDefaultSkin){
				fourIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			}else{
				fourIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
			}
			break;
		default:
			break;
		}
		
		oneLayout.setOnClickListener(new SourceOneClickListener(this));
		twoLayout.setOnClickListener(new SourceTwoClickListener(this));
		threeLayout.setOnClickListener(new SourceThreeClickListener(this));
		fourLayout.setOnClickListener(new SourceFourClickListener(this));
		
		dialogBuilder.setView(sourceTypeView);
		alertDialog = dialogBuilder.create();
		alertDialog.show();
	}
	

	/**
	 * Three-option picker for region, company and person topics. The icon for the current
	 * subtypeCode (11, 13 or 14) is highlighted, and each row gets its own listener class.
	 */
	private void showClassifyDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		View sourceTypeView = LayoutInflater.from(this).inflate(R.layout.dortadex_select_classify_dialog, null);
		
		LinearLayout oneLayout = (LinearLayout) sourceTypeView.findViewById(R.id.ll_one);
		LinearLayout twoLayout = (LinearLayout) sourceTypeView.findViewById(R.id.ll_two);
		LinearLayout threeLayout = (LinearLayout) sourceTypeView.findViewById(R.id.ll_three);
		
		ImageView oneIcon = (ImageView) sourceTypeView.findViewById(R.id.iv_one);
		ImageView twoIcon = (ImageView) sourceTypeView.findViewById(R.id.iv_two);
		ImageView threeIcon = (ImageView) sourceTypeView.findViewById(R.id.iv_three);

		switch (subtypeCode) {
		case 11:
			if(!DortadexApp.isDefaultSkin){
				oneIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			}else{
				oneIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
			}
			break;
		case 13:
			if(!DortadexApp.isDefaultSkin){
				twoIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			}else{
				twoIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
			}
			break;
		case 14:
			if(!DortadexApp.isDefaultSkin){
				threeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			}else{
				threeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
			}
			break;
		default:
			break;
		}
		
		oneLayout.setOnClickListener(new CreatSpecialRegionListener(this));
		twoLayout.setOnClickListener(new CreatSpecialCompanyListener(this));
		threeLayout.setOnClickListener(new CreatSpecialPersonListener(this));
		
		dialogBuilder.setView(sourceTypeView);
		alertDialog = dialogBuilder.create();
		alertDialog.show();
	}
	
	
	/**
	 * Two-option picker matching keywordMode 0 and 1, with the current option highlighted. Each
	 * row gets its own listener class.
	 */
	private void showMonitoringDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		View sourceTypeView = LayoutInflater.from(this).inflate(R.layout.dortadex_select_monitoring_content_dialog, null);
		
		LinearLayout oneLayout = (LinearLayout) sourceTypeView.findViewById(R.id.ll_one);
		LinearLayout twoLayout = (LinearLayout) sourceTypeView.findViewById(R.id.ll_two);
		
		ImageView oneIcon = (ImageView) sourceTypeView.findViewById(R.id.iv_one);
		ImageView twoIcon = (ImageView) sourceTypeView.findViewById(R.id.iv_two);

		switch (keywordMode) {
		case 0:
			if(!DortadexApp.isDefaultSkin){
				oneIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			}else{
				oneIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
			}
			break;
		case 1:
			if(!DortadexApp.isDefaultSkin){
				twoIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			}else{
				twoIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
			}
			break;
	
		default:
			break;
		}
		
		oneLayout.setOnClickListener(new CreatSpecialFlagZeroListener(this));
		twoLayout.setOnClickListener(new CreatSpecialFlagOneListener(this));
		
		dialogBuilder.setView(sourceTypeView);
		alertDialog = dialogBuilder.create();
		alertDialog.show();
	}
	
	static void applyMonitoringMode(CreatSpecialActivity activity, boolean isInit) {
		activity.updateMonitoringMode(isInit);
	}

	/**
	 * keywordMode 0 shows the classification row and hides the keyword rows, and 1 does the
	 * opposite. On a real switch (isInit false) the previous classification ids and keywords are
	 * cleared, so values from the other mode are not sent.
	 */
	private void updateMonitoringMode(boolean isInit) {
		switch (keywordMode) {
		case 0:
			monitoringContentText.setText("使用舆情分类");
			monitoringKeywordLayout.setVisibility(View.GONE);
			xdcLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			monitoringContentText.setText("自定义");
			monitoringKeywordLayout.setVisibility(View.VISIBLE);
			xdcLayout.setVisibility(View.GONE);
			break;
	
		default:
			break;
		}
		if (!isInit) {
			resetMonitoringFields(false);
		}
		dismissDialogs();
	}
	
	static void clearMonitoringFields(CreatSpecialActivity activity, boolean onlyUI) {
		activity.resetMonitoringFields(onlyUI);
	}

	/**
	 * Clears the classification ids, the classification label and both keyword labels. With onlyUI
	 * true it also blanks the mode label and returns keywordMode to 0.
	 */
	private void resetMonitoringFields(boolean onlyUI) {
		if (onlyUI) {
			monitoringContentText.setText("");
			keywordMode = 0;
		}
		yqTypeIds = "";
		opinionText.setText("");
		monitoringMatchText.setText("");
		monitoringExcludeText.setText("");
	}
	
	
	/**
	 * Reuses the source layout as a four-way match-pattern picker, with subtypeCode as the
	 * pattern. The rows are not in code order: row one is pattern 2, row two 0, row three 1 and
	 * row four 3. That is why the icon cases and the listener classes are crossed.
	 */
	private void showMatchModeDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		View sourceTypeView = LayoutInflater.from(this).inflate(R.layout.dortadex_select_source_simple, null);
		TextView ptTextView = (TextView) sourceTypeView.findViewById(R.id.tv_title);
		TextView oneTextView = (TextView) sourceTypeView.findViewById(R.id.tv_one);
		TextView twoTextView = (TextView) sourceTypeView.findViewById(R.id.tv_two);
		TextView threeTextView = (TextView) sourceTypeView.findViewById(R.id.tv_three);
		TextView fourTextView = (TextView) sourceTypeView.findViewById(R.id.tv_four);

		ptTextView.setText("选择匹配方式");
		oneTextView.setText("标题或内容");
		twoTextView.setText("仅匹配标题");
		threeTextView.setText("仅匹配内容");
		fourTextView.setText("标题且内容");

		LinearLayout oneLayout = (LinearLayout) sourceTypeView.findViewById(R.id.ll_one);
		LinearLayout twoLayout = (LinearLayout) sourceTypeView.findViewById(R.id.ll_two);
		LinearLayout threeLayout = (LinearLayout) sourceTypeView.findViewById(R.id.ll_three);
		LinearLayout fourLayout = (LinearLayout) sourceTypeView.findViewById(R.id.ll_four);
		threeLayout.setVisibility(View.VISIBLE);
		fourLayout.setVisibility(View.VISIBLE);
		
		ImageView oneIcon = (ImageView) sourceTypeView.findViewById(R.id.iv_one);
		ImageView twoIcon = (ImageView) sourceTypeView.findViewById(R.id.iv_two);
		ImageView threeIcon = (ImageView) sourceTypeView.findViewById(R.id.iv_three);
		ImageView fourIcon = (ImageView) sourceTypeView.findViewById(R.id.iv_four);

		switch (subtypeCode) {
		case 0:
			twoIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			break;
		case 1:
			threeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			break;
		case 2:
			oneIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			break;
		case 3:
			fourIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			break;
		default:
			break;
		}
		
		oneLayout.setOnClickListener(new CreatSpecialStepTwoListener(this));
		twoLayout.setOnClickListener(new CreatSpecialStepZeroListener(this));
		threeLayout.setOnClickListener(new CreatSpecialStepOneListener(this));
		fourLayout.setOnClickListener(new CreatSpecialStepThreeListener(this));
		
		dialogBuilder.setView(sourceTypeView);
		alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Closes open dialogs and writes the label for patterns 0 to 3 into both the form and the
	 * success panel. Any other value leaves both labels unchanged.
	 */
	final void updateMatchText() {
		dismissDialogs();
		String title = null;
		switch (subtypeCode) {
		case 0:
			title = "仅匹配标题";
			break;
		case 1:
			title = "仅匹配内容";
			break;
		case 2:
			title = "标题或内容";
			break;
		case 3:
			title = "标题且内容";
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(title)) {
			matchText.setText(title);
			successMatchText.setText(title);
		}
	}
	
	/**
	 * Shows sourcelist[sourceType], so sourceType has to be between 0 and 4.
	 */
	private void refreshSourceText() {
		dismissDialogs();
		webSourceText.setText(sourcelist[sourceType]);
		updateSourceVisibility();
	}

	/**
	 * Rebuilds the static selection state shared with AdvanceSelectSiteActivity from stored JSON.
	 * Non-category sources with no sites become the single "-1" entry. Source 4 becomes checked
	 * ProvinceInfo entries plus any column sites. Other sources fill the id maps or, for source 3,
	 * the one custom site. webNames joins the display names with " , ".
	 */
	private void loadSelectedSites(String namesJson, JSONArray columnArray) {
		AdvanceSelectSiteActivity.siteNames.clear();
		AdvanceSelectSiteActivity.siteIdToName.clear();
		AdvanceSelectSiteActivity.siteIdToUrl.clear();
		AdvanceSelectSiteActivity.siteCategoryList.clear();
		if (4 != sourceType && (namesJson == null || "[]".equals(namesJson))) {
			webIds = "";
			AdvanceSelectSiteActivity.siteNames.add("-1");
			AdvanceSelectSiteActivity.siteIdToName.put("-1", "全网");
			webNames = "全网";
		}else{
			List<NamedItem> list = JSON.parseArray(namesJson, NamedItem.class);
			StringBuilder stringBuilder = new StringBuilder();
			
			if(4 == sourceType){
				List<ProvinceInfo> list2 = new ArrayList<ProvinceInfo>();
				for (NamedItem item : list) {
					ProvinceInfo bean = new ProvinceInfo();
					bean.setId(item.getId());
					bean.setUrl(item.getName());
					bean.setName(item.getDisplayname());
					bean.setChecked(true);
					list2.add(bean);
					stringBuilder.append(item.getDisplayname()).append(" , ");
				}
				AdvanceSelectSiteActivity.siteCategoryList.addAll(list2);
				if(columnArray!=null&&columnArray.size()>0){
					
					String names = buildSiteNames(columnArray);
					stringBuilder.append(names);
					
				}
			}else{
				for (NamedItem item : list) {
					if(3 != sourceType){
						AdvanceSelectSiteActivity.siteNames.add(item.getId());
						AdvanceSelectSiteActivity.siteIdToName.put(item.getId(), item.getName());
					}else{
						customWebId = item.getId();
						customWebName = item.getName();
					}
					stringBuilder.append(item.getName()).append(" , ");
				}
			}
			
			// Cutting at the last comma and trimming turns "A , B , " into "A , B".
			if (stringBuilder.length() > 1) {
				webNames = stringBuilder.substring(0, stringBuilder.lastIndexOf(",")).trim();
			}
		}
		if (!TextUtils.isEmpty(webNames)) {
			websiteText.setText(webNames);
		}

	}

	/**
	 * Closes the picker dialog and the retain and delete confirmations if they are showing. The
	 * give-up and modify-warning dialogs are closed by their own buttons.
	 */
	final void dismissDialogs() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
		if (retainDialog != null && retainDialog.isShowing()) {
			retainDialog.dismiss();
		}
	}

	

	/**
	 * Routes replies by task id; after handling task 102 it also empties the shared category list.
	 * Any exception raised while handling is printed and passed to ErrorHandler, and the finally
	 * block closes the wait dialog in every case.
	 */
	@Override
	public void onCompleted(HttpRequestTask request, Object resultObject) {
		try {
			Logger.e("DortadexApp", "——onCompleted = " + resultObject.toString() + " " + getClass().getName());
			int reqType = request.getTaskID();
			switch (reqType) {
			case 224:
				addWeiBoKeywordsOver(resultObject);
				break;
			case 102:
				addKeywordsOver(resultObject);
				AdvanceSelectSiteActivity.siteCategoryList.clear();
				break;
			case 179:
				folderLoaded = true;
				// The task 179 reply is parsed by the loader for the current mode, which
				// initSourceMode set before the request returned.
				if (MODE_WEIBO == mode) {
					loadWeiboFolder(resultObject);
				} else if(MODE_ADVANCED == mode){
					loadRuleFolder(resultObject);
				} else if(MODE_SUBSTATION == mode){
					loadSubstationFolder(resultObject);
				}else{
					loadGeneralFolder(resultObject);
				}
				break;
			case 235:
				loadFilterData(resultObject);
				break;
			case 247:
				addWeiBoKeywordsOver(resultObject);
				break;
			default:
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
	 * Fills name, status, alarm row and filter selection from Body.Response.folder, and records
	 * name, status and filter ids in originalFolder. It then parses Body.Response.rules into
	 * conditionList and adds one snapshot per rule for later comparison.
	 */
	private void loadRuleFolder(Object resultObject) {
		JSONObject jsonObject = JSON.parseObject(resultObject.toString());
		if (jsonObject != null) {
			JSONObject folderObject = jsonObject.getJSONObject("Body").getJSONObject("Response").getJSONObject("folder");
			JSONArray rulesJsonObject = jsonObject.getJSONObject("Body").getJSONObject("Response").getJSONArray("rules");
			if (folderObject != null) {
				String name = folderObject.getString("name");
				nameEdit.setText(folderObject.getString("name"));
				nameEdit.setSelection(TextUtils.isEmpty(name) ? 0 : name.length() );
				startUsingCheck.setSelected(folderObject.getInteger("status") == 1);
				
				folderObject.getString("ktidStr");
				filterIds = folderObject.getString("pluginids");
				showFilterNames(filterIds);
				
				if (folderObject.getIntValue("isalert") == 1) {
					setAlarmLayout.setVisibility(View.VISIBLE);
				} else {
					setAlarmLayout.setVisibility(View.GONE);
				}
				
				if(originalFolder==null){
					originalFolder = new Subscription();
				}
				
				originalFolder.setName(folderObject.getString("name")==null?"":folderObject.getString("name"));
				originalFolder.setStatus(folderObject.getInteger("status"));
				originalFolder.setSitetypeid(TextUtils.isEmpty(filterIds)?"":filterIds);
				
			}
			if(rulesJsonObject!=null){
				conditionList = JSON.parseArray(rulesJsonObject.toString(),FilterRule.class);
				for (FilterRule rule : conditionList) {
					conditionWrappers.add(new SiteRuleSnapshot(rule));
				}
			}
		}
	}
	
	/**
	 * Fills name, status, exclude keywords and alarm row from the folder, and mirrors them into
	 * originalFolder with nulls turned into "". It then replaces condition with
	 * Body.Response.resources and takes a fresh snapshot.
	 */
	private void loadSubstationFolder(Object resultObject) {
		JSONObject jsonObject = JSON.parseObject(resultObject.toString());
		if (jsonObject != null) {
			JSONObject folderObject = jsonObject.getJSONObject("Body").getJSONObject("Response").getJSONObject("folder");
			JSONObject resourcesJsonObject = jsonObject.getJSONObject("Body").getJSONObject("Response").getJSONObject("resources");
			if (folderObject != null) {
				String name = folderObject.getString("name");
				nameEdit.setText(folderObject.getString("name"));
				nameEdit.setSelection(TextUtils.isEmpty(name) ? 0 : name.length() );
				startUsingCheck.setSelected(folderObject.getInteger("status") == 1);
				
				subtype = folderObject.getString("subtype");
				ruleTitleNo = folderObject.getString("ruletitleno");
				// Turning null into "" keeps the equals() calls in isFolderUnchanged from being
				// made on null.
				ruleTitleNo = ruleTitleNo == null ? "" : ruleTitleNo;
				ruleContentNo = folderObject.getString("rulecontentno");
				ruleContentNo = ruleContentNo == null ? "" : ruleContentNo;
				substationTitleExcludeText.setText(ruleTitleNo);
				substationContentExcludeText.setText(ruleContentNo);
				
				if (folderObject.getIntValue("isalert") == 1) {
					setAlarmLayout.setVisibility(View.VISIBLE);
				} else {
					setAlarmLayout.setVisibility(View.GONE);
				}
				
				if(originalFolder==null){
					originalFolder = new Subscription();
				}
				
				originalFolder.setName(folderObject.getString("name")==null?"":folderObject.getString("name"));
				originalFolder.setStatus(folderObject.getInteger("status"));
				originalFolder.setSubtype(subtype);
				originalFolder.setRulecontentno(ruleContentNo);
				originalFolder.setRuletitleno(ruleTitleNo);
			}
			if(resourcesJsonObject!=null){				
				condition = JSON.parseObject(resourcesJsonObject.toString(), FilterRule.class);
				conditionWrapper = new SiteRuleSnapshot(condition);
			}
		}
	}

	/**
	 * Fills the assist fields: unit, region, street, person names, monitoring mode from
	 * "yqtypesflag" ("KEYWORD" gives 1, anything else 0), classification ids and names, and
	 * keywords. It reruns initSourceMode with the server's subtype, then copies the loaded values
	 * into originalFolder, turning nulls into "".
	 */
	private void loadGeneralFolder(Object resultObject) {
		JSONObject jsonObject = JSON.parseObject(resultObject.toString());
		if (jsonObject != null) {
			JSONObject folderObject = jsonObject.getJSONObject("Body").getJSONObject("Response").getJSONObject("folder");
			JSONObject resourcesJsonObject = jsonObject.getJSONObject("Body").getJSONObject("Response").getJSONObject("resources");
			if (folderObject != null) {
				
				String name = folderObject.getString("name");
				nameEdit.setText(folderObject.getString("name"));
				nameEdit.setSelection(TextUtils.isEmpty(name) ? 0 : name.length() );
				startUsingCheck.setSelected(folderObject.getInteger("status") == 1);
				
				subtype = folderObject.getString("subtype");
				if (folderObject.getIntValue("isalert") == 1) {
					setAlarmLayout.setVisibility(View.VISIBLE);
				} else {
					setAlarmLayout.setVisibility(View.GONE);
				}
				
				unitFullName = folderObject.getString("unit_fullname");
				danweiEdit.setText(unitFullName);
				unitShortName = folderObject.getString("unit_shortname");
				danweiSimpleEdit.setText(unitShortName);
				
				regionId = folderObject.getIntValue("regionid");
				province = folderObject.getString("provinceName");
				city = folderObject.getString("cityName");
				county = folderObject.getString("countyName");
				regionName = RiskKeywordTable.generalDiyu(province, city, county);
				diyuText.setText(regionName.trim());
				
				streetAddress = folderObject.getString("streetaddr");
				jiedaoText.setText(streetAddress);
				
				personNames = folderObject.getString("personnames");
				fillPersonNames();
				
				final String yqTypesFlag = folderObject.getString("yqtypesflag");
				if(!TextUtils.isEmpty(yqTypesFlag) && "KEYWORD".equals(yqTypesFlag)) {
					keywordMode = 1;
				} else {
					keywordMode =0;
				}
				String yqTypes = folderObject.getString("yqtypes");
				StringBuilder yqTypesName = new StringBuilder();
				StringBuilder yqTypesId = new StringBuilder();
				// A JSON text of length 2 or less, such as "[]", holds no items and is skipped.
				if (yqTypes != null && yqTypes.length() > 2) {
					for (SelectableItem opinionType : JSON.parseArray(yqTypes, SelectableItem.class)) {
						opinionType.setSelected(true);
						yqTypesName.append(opinionType.getName()).append(" , ");
						yqTypesId.append(opinionType.getId()).append(",");
					}
				}
				
				
					
				// Names end in " , " and ids in ",". For items 3 "A" and 5 "B" the cuts and trim
				// give names "A , B" and ids "3,5".
				if (yqTypesName.length() > 0) {
					yqTypesName = yqTypesName.delete(yqTypesName.length() - 2, yqTypesName.length());
				}
				if (yqTypesId.length() > 0) {
					yqTypesId = yqTypesId.delete(yqTypesId.length() - 1, yqTypesId.length());
				}
				yqTypeNames = yqTypesName.toString().trim();
				yqTypeIds = yqTypesId.toString();
				
				if (!TextUtils.isEmpty(yqTypeNames)) {
					opinionText.setText(yqTypeNames);
				}
				

				mainKeyword = folderObject.getString("ext_mainkeyword");
				excludeKeyword = folderObject.getString("ext_excludekeyword");
				// Person topics leave their keyword labels untouched.
				if (subtypeCode != 14) {
					monitoringMatchText.setText(mainKeyword);
					monitoringExcludeText.setText(excludeKeyword);
				}
				initSourceMode();
				
				if(originalFolder==null){
					originalFolder = new Subscription();
				}
				originalFolder.setName(folderObject.getString("name")==null?"":folderObject.getString("name"));
				originalFolder.setStatus(folderObject.getInteger("status"));
				originalFolder.setSubtype(subtype);
				originalFolder.setUnit_fullname(unitFullName==null?"":unitFullName);
				originalFolder.setUnit_shortname(unitShortName==null?"":unitShortName);
				originalFolder.setRegionid(regionId);
				originalFolder.setF_yqtype_id(yqTypeIds==null?"":yqTypeIds);
				originalFolder.setExt_mainkeyword(mainKeyword==null?"":mainKeyword.trim());
				originalFolder.setExt_excludekeyword(excludeKeyword==null?"":excludeKeyword.trim());
				originalFolder.setPersonnames(personNames==null?"":personNames);
				originalFolder.setStreetAddr(streetAddress==null?"":streetAddress);
				originalFolder.setVersion(2);
				conditionWrapper = new SiteRuleSnapshot(condition);
			}
			if(resourcesJsonObject!=null){				
				condition = JSON.parseObject(resourcesJsonObject.toString(), FilterRule.class);
				conditionWrapper = new SiteRuleSnapshot(condition);
			}
		}
	}
	
	/**
	 * Full filter-class list from task 235, in which each item's selected flag marks that filter
	 * as on. It is handed to FilterSettingActivity and read back by collectFilterIds.
	 */
	private ArrayList<FilterClass> selectedFilters;
	
	/**
	 * Parses the "dictkws" list. In create mode it also starts from the user's stored filter ids
	 * in "fkw" and records them in originalFolder; in edit mode filterIds come from task 179
	 * instead.
	 */
	private void loadFilterData(Object resultObject) {
		JSONObject jsonObject = JSON.parseObject(resultObject.toString());
		if (jsonObject != null) {
			JSONObject response = jsonObject.getJSONObject("Body").getJSONObject("Response");
			selectedFilters = (ArrayList<FilterClass>) JSON.parseArray(response.getJSONArray("dictkws").toString(), FilterClass.class);
			UserFavorite favorite = response.getObject("fkw", UserFavorite.class);
			if (!editMode) {
				filterIds = favorite.getFids();
				showFilterNames(filterIds);
				originalFolder.setSitetypeid(filterIds);
			}
		}
	}
	
	public void editSeniorGetFolderOver() {
		showFilterNames(filterIds);
	}

	/**
	 * rids lists the filters that are off. Empty rids selects every entry and shows every name.
	 * Otherwise entries with f_parent_id 0 are left untouched, entries named in rids are
	 * deselected and the rest selected. Example: children 4 and 7 with rids "7" selects 4 only and
	 * shows its name. Nothing happens until selectedFilters has arrived.
	 */
	private void showFilterNames(String rids) {
		if (selectedFilters != null) {
			StringBuilder stringBuilder = new StringBuilder();
			if (TextUtils.isEmpty(rids)) {
				// 选择全部
				for (int i = 0; i < selectedFilters.size(); i++) {
					selectedFilters.get(i).setSelected(true);
					stringBuilder.append(selectedFilters.get(i).getName()).append(
							" , ");
				}
			} else {
				String[] ids = rids.split(",");
				for (FilterClass filterClass : selectedFilters) {
					if (filterClass.getF_parent_id() == 0) {
						continue;
					}
					boolean selected = false;
					for (String id : ids) {
						if (id.equals(filterClass.getId() + "")) {
							selected = true;
							break;
						}
					}
					if (!selected) {
						filterClass.setSelected(true);
						stringBuilder.append(filterClass.getName()).append(" , ");
					} else {
						filterClass.setSelected(false);
					}
				}
			}
			// Removing the last two characters of " , " leaves a trailing space, so "A , B , "
			// becomes "A , B ".
			if (stringBuilder.length() > 0) {
				stringBuilder = stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
				tv_filters.setText(stringBuilder);
			} else {
				tv_filters.setText("");
			}
		}
	}
	
	/**
	 * Weibo rules are stored as rulecontent and rulecontentno but kept in originalFolder as
	 * ruletitle and ruletitleno. That matches how the Weibo branch of submitTopic fills its
	 * Subscription.
	 */
	private void loadWeiboFolder(Object resultObject) {
		JSONObject jsonObject = JSON.parseObject(resultObject.toString());
		JSONObject folderObject = jsonObject.getJSONObject("Body").getJSONObject("Response").getJSONObject("folder");
		
		nameEdit.setText(folderObject.getString("name"));
		weiboContentMatchText.setText(folderObject.getString("rulecontent"));
		weiboContentExcludeText.setText(folderObject.getString("rulecontentno"));
		
		if(originalFolder==null){
			originalFolder = new Subscription();
		}
		originalFolder.setName(folderObject.getString("name")==null?"":folderObject.getString("name"));
		originalFolder.setStatus(folderObject.getInteger("status"));
		originalFolder.setRuletitle(folderObject.getString("rulecontent")==null?"":folderObject.getString("rulecontent"));
		originalFolder.setRuletitleno(folderObject.getString("rulecontentno")==null?"":folderObject.getString("rulecontentno"));
		startUsingCheck.setSelected(folderObject.getInteger("status") == 1);
		
		originalFolder.setType("WEIBO");
		if(editFolder!=null){
			originalFolder.setId(editFolder.getId());
		}
	}
	
	
	/**
	 * Groups column entries by website id into ProvinceInfo objects, each collecting its selected
	 * columns, and appends them to the shared category list. It returns their names joined by " ,
	 * " with the separator after the last name as well; HashMap order decides the order of names.
	 */
	private String buildSiteNames(JSONArray array){
		StringBuilder stringBuilder = new StringBuilder();
		if(array!=null&&array.size()>0){
			if(array!=null){
				
				List<ColumnItem> columnArray = new ArrayList<ColumnItem>();
				columnArray = JSON.parseArray(array.toString(), ColumnItem.class);
				Map<Integer, ProvinceInfo> siteMap = new HashMap<Integer, ProvinceInfo>();
				for (ColumnItem item : columnArray) {
					ProvinceInfo provinceInfo = siteMap.get(item.getF_website_id());
					if (provinceInfo == null) {
						ProvinceInfo info = item.getSiteBean();
						info.getSelectedColumnList().add(item.getColumn());
						siteMap.put(item.getF_website_id(), info);
					} else {
						provinceInfo.getSelectedColumnList().add(item.getColumn());
					}
				}
				List<ProvinceInfo> siteist = new ArrayList<ProvinceInfo>();
				for (ProvinceInfo site : siteMap.values()) {
					siteist.add(site);
					stringBuilder.append(site.getName()).append(" , ");
				}
				AdvanceSelectSiteActivity.siteCategoryList.addAll(siteist);
			}
			if (stringBuilder.length() > 0) {
				return stringBuilder.toString();
			}
		}
		return "";
	}
	
	
	/**
	 * Loads a folder stored in subject form. stype is mapped back to sourceType, the site
	 * selection is rebuilt, and the match pattern goes into subtypeCode. In assist mode
	 * keywordMode is derived from which field is filled: sites give 0, a main keyword gives 1,
	 * neither gives -1. The rest fills region, unit, classification, person, rule and filter
	 * fields and mirrors them into originalFolder.
	 */
	private void loadSubjectFolder(Object resultObject) {
		JSONObject jsonObject = JSON.parseObject(resultObject.toString());
		if (jsonObject != null) {
			JSONObject folderObject = jsonObject.getJSONObject("Body").getJSONObject("Response").getJSONObject("folder");
			JSONArray subjectsJsonArray = jsonObject.getJSONObject("Body").getJSONObject("Response").getJSONArray("subjects");
			if (folderObject != null) {
				nameEdit.setText(folderObject.getString("name"));
				startUsingCheck.setSelected(folderObject.getInteger("status") == 1);
				int stype = folderObject.getIntValue("stype");
				if (2 == stype) {
					sourceType = 1;
				} else if (3 == stype) {
					sourceType = 3;
				} else if (4 == stype) {
					sourceType = 4;
				}  else {
					sourceType = 2;
				}
				refreshSourceText();
				String ktidStr = folderObject.getString("ktidStr");
				loadSelectedSites(ktidStr, subjectsJsonArray == null ? null : subjectsJsonArray);
				subtypeCode = folderObject.getIntValue("matchpattern");
				if (folderObject.getIntValue("isalert") == 1) {
					setAlarmLayout.setVisibility(View.VISIBLE);
				} else {
					setAlarmLayout.setVisibility(View.GONE);
				}
				
				if (mode == MODE_ADVANCED) {
					updateMatchText();
				} else if (mode == MODE_ASSIST) {
					updateSubtypeViews();
					if (subtypeCode != 14) {
						mainKeyword = folderObject.getString("ext_mainkeyword");
						excludeKeyword = folderObject.getString("ext_excludekeyword");
						if (ktidStr != null && ktidStr.length() > 2) {
							keywordMode = 0;
						} else if (mainKeyword != null && mainKeyword.length() > 0) {
							keywordMode = 1;
						} else {
							keywordMode = -1;
						}
					}
				}
				
				regionId = folderObject.getIntValue("regionid");
				province = folderObject.getString("provinceName");
				city = folderObject.getString("cityName");
				county = folderObject.getString("countyName");
				regionName = RiskKeywordTable.generalDiyu(province, city, county);
				streetAddress = folderObject.getString("streetaddr");
				
				diyuText.setText(regionName.trim());
				jiedaoText.setText(streetAddress);
				
				unitFullName = folderObject.getString("unit_fullname");
				unitShortName = folderObject.getString("unit_shortname");
				danweiEdit.setText(unitFullName);
				danweiSimpleEdit.setText(unitShortName);
				
				
				String yqTypes = folderObject.getString("yqtypes");
				StringBuilder yqTypesName = new StringBuilder();
				StringBuilder yqTypesId = new StringBuilder();
				if (yqTypes != null && yqTypes.length() > 2) {
					for (SelectableItem opinionType : JSON.parseArray(yqTypes, SelectableItem.class)) {
						opinionType.setSelected(true);
						yqTypesName.append(opinionType.getName()).append(" , ");
						yqTypesId.append(opinionType.getId()).append(",");
					}
				}
				
				
				if (yqTypesName.length() > 0) {
					yqTypesName = yqTypesName.delete(yqTypesName.length() - 2, yqTypesName.length());
				}
				if (yqTypesId.length() > 0) {
					yqTypesId = yqTypesId.delete(yqTypesId.length() - 1, yqTypesId.length());
				}
				yqTypeNames = yqTypesName.toString().trim();
				yqTypeIds = yqTypesId.toString();
				
				if (!TextUtils.isEmpty(yqTypeNames)) {
					opinionText.setText(yqTypeNames);
				}
				personNames = folderObject.getString("personnames");
				fillPersonNames();
				
				
				titleMatchText.setText(folderObject.getString("ruletitle"));
				contentMatchText.setText(folderObject.getString("rulecontent"));
				contentExcludeText.setText(folderObject.getString("rulecontentno"));
				titleExcludeText.setText(folderObject.getString("ruletitleno"));
				filterIds = folderObject.getString("pluginids");
				showFilterNames(filterIds);
				
				if(originalFolder==null){
					originalFolder = new Subscription();
				}
				originalFolder.setName(folderObject.getString("name")==null?"":folderObject.getString("name"));
				originalFolder.setStype(stype);
				originalFolder.setWebids(collectWebIds());
				originalFolder.setMatch(subtypeCode);
				originalFolder.setRuletitle(folderObject.getString("ruletitle")==null?"":folderObject.getString("ruletitle"));
				originalFolder.setRuletitleno(folderObject.getString("ruletitleno")==null?"":folderObject.getString("ruletitleno"));
				originalFolder.setRulecontent(folderObject.getString("rulecontent")==null?"":folderObject.getString("rulecontent"));
				originalFolder.setRulecontentno(folderObject.getString("rulecontentno")==null?"":folderObject.getString("rulecontentno"));
				originalFolder.setRegionid(regionId);
				originalFolder.setStreetAddr(streetAddress==null?"":streetAddress);
				originalFolder.setUnit_fullname(unitFullName==null?"":unitFullName);
				originalFolder.setUnit_shortname(unitShortName==null?"":unitShortName);
				originalFolder.setF_yqtype_id(yqTypeIds==null?"":yqTypeIds);
				originalFolder.setPersonnames(personNames==null?"":personNames);
				originalFolder.setHostids(collectWebIds());
				originalFolder.setExt_mainkeyword(mainKeyword==null?"":mainKeyword.trim());
				originalFolder.setExt_excludekeyword(excludeKeyword==null?"":excludeKeyword.trim());
				
				if(editFolder!=null){
					originalFolder.setId(editFolder.getId());
				}
				
				
				if (mode == MODE_ASSIST) {
					originalFolder.setStatus(status);
					originalFolder.setVersion(3);
				}else{
					originalFolder.setStatus(status);
					originalFolder.setVersion(1);
				}
			}
			
		}
	}
	
	/**
	 * Splits personNames on "|". The first part goes into the first row made by bindViews, and the
	 * rest become new rows, with empty parts skipped by addRenwuItem. "Ann||Bo" fills "Ann" and
	 * adds one row, "Bo".
	 */
	private void fillPersonNames() {
		if(!TextUtils.isEmpty(personNames)){
			if (personNames.contains("|")) {
				// String.split takes a regular expression, so the bar is escaped.
				String[] n = personNames.split("\\|");
				int len = n.length;
				for(int i=0;i<len;++i){
					String personName = n[i];
					if(i==0){
						EditText et = (EditText) renwuContainer.getChildAt(0).findViewById(R.id.et_name );
						et.setText(personName);						
					} else {
						 addRenwuItem(personName);
					}
				}
			} else {
				EditText et = (EditText) renwuContainer.getChildAt(0).findViewById(R.id.et_name );
				et.setText(personNames);				
			}
		}
		
	}
	
	/**
	 * Set to 0 once the user chooses to clear history. The next successful save starts
	 * ContentLoadTask 45 for the folder and resets the field to -1.
	 */
	int pendingFolderRequest = -1;

	/**
	 * Handles replies to tasks 224 and 247. The outcome is read from "result", falling back to
	 * "status". On "success" it stores the returned folder on the result intent with subscribe 1,
	 * updates the success texts in edit mode, starts a pending history clear, shows the alarm
	 * button when isalert is 1 and opens the success panel. Known error codes each map to a toast,
	 * and anything else shows a save or subscription failure depending on editMode.
	 */
	public void addWeiBoKeywordsOver(Object resultObject) throws Exception {
		JSONObject jsonObject = JSON.parseObject(resultObject.toString());
		if (jsonObject != null) {
			JSONObject response = jsonObject.getJSONObject("Body").getJSONObject("Response");
			if (response != null) {
				String result = null;
				if(response.getString("result") != null) {
					result = response.getString("result");
				}else{
					result = response.getString("status");
				}
				
				if ("success".equals(result)) {
					int alarm =response.getIntValue("isalert");
					JSONObject folderObject = response.getJSONObject("folder");
					Folder folder = JSON.parseObject(folderObject.toString(), Folder.class);
					if (folder != null) {
						folder.setSubscribe(1);
						resultIntent.putExtra("kywords", folder);
						if (editMode) {
							successTitleText.setText(getResources().getString(R.string.edit_topics_success));
							specialTopicsText.setText(getResources().getString(R.string.edit_topics_success));
							if (pendingFolderRequest == 0) {
								new ContentLoadTask(this, 45,this).execute(folder.getId());
								pendingFolderRequest  = -1;
							}
						}
						if(alarm==1){
							setAlarmCreateButton.setVisibility(View.VISIBLE);
						}else{
							setAlarmCreateButton.setVisibility(View.GONE);
						}
						showSuccessPanel();
						folderId = folder.getId();
					}
				} else if ("exist".equals(result)) {
					CustomToast.makeText(this, R.string.pepeat_topic_name, Toast.LENGTH_SHORT).show();
				} else if ("-ERR:GreaterLimitCount".equals(result)) {
					CustomToast.makeText(this, R.string.microblogging_maximum_number_topics, Toast.LENGTH_SHORT).show();
				} else if ("-ERR:NoModuleId".equals(result)) {
					CustomToast.makeText(this, R.string.parameter_error, Toast.LENGTH_SHORT).show();
				} else if ("-ERR:ContentFormatError".equals(result)) {
					CustomToast.makeText(this, R.string.keyword_format_error, Toast.LENGTH_SHORT).show();
				} else if ("-ERR:ContentnoFormatError".equals(result)) {
					CustomToast.makeText(this, R.string.keyword_no_format_error, Toast.LENGTH_SHORT).show();
				} else {
					if (editMode) {
						CustomToast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
					}else{
						CustomToast.makeText(this, R.string.subscription_failed, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Same flow for task 102, with its own set of error codes. The pending history clear runs on
	 * editFolder's id rather than on the returned folder's id.
	 */
	public void addKeywordsOver(Object resultObject) throws Exception {
		
		JSONObject jsonObject = JSON.parseObject(resultObject.toString());
		if (jsonObject != null) {
			JSONObject response = jsonObject.getJSONObject("Body").getJSONObject("Response");
			if (response != null) {
				String result = null;
				if(response.getString("result") != null) {
					result = response.getString("result");
				}else{
					result = response.getString("status");
				}
				if ("success".equals(result)) {
					int alarm =response.getIntValue("isalert");
					JSONObject folderObject = response.getJSONObject("folder");
					Folder folder = JSON.parseObject(folderObject.toString(), Folder.class);
					if (folder != null) {
						folder.setSubscribe(1);
						resultIntent.putExtra("kywords", folder);
						
						if (editMode) {
							successTitleText.setText(getResources().getString(R.string.edit_topics_success));
							specialTopicsText.setText(getResources().getString(R.string.edit_topics_success));
							if (pendingFolderRequest == 0) {
								new ContentLoadTask(this, 45,this).execute(editFolder.getId());
								pendingFolderRequest = -1;
							}
						}
						
						if(alarm==1){
							setAlarmCreateButton.setVisibility(View.VISIBLE);
						}else{
							setAlarmCreateButton.setVisibility(View.GONE);
						}
						showSuccessPanel();
						folderId = folder.getId();
					}
				} else if ("exist".equals(result)) {
					CustomToast.makeText(this, R.string.pepeat_topic_name, Toast.LENGTH_SHORT).show();
				} else if ("to-many".equals(result)) {
					CustomToast.makeText(this, R.string.maximum_number_of_tip, Toast.LENGTH_SHORT).show();
				} else if ("regionid-null".equals(result)) {
					CustomToast.makeText(this, R.string.diyu_null_tip, Toast.LENGTH_SHORT).show();
				} else if ("unit-null".equals(result)) {
					CustomToast.makeText(this, R.string.unit_null_tip, Toast.LENGTH_SHORT).show();
				} else if ("personname-null".equals(result)) {
					CustomToast.makeText(this, R.string.pname_null_tip, Toast.LENGTH_SHORT).show();
				} else if ("no-moduleid".equals(result)) {
					CustomToast.makeText(this, R.string.parameter_error, Toast.LENGTH_SHORT).show();
				}else if ("-ERR:TitleFormatError".equals(result)) {
					CustomToast.makeText(this, R.string.title_format_error, Toast.LENGTH_SHORT).show();
				}else if ("-ERR:TitlenoFormatError".equals(result)) {
					CustomToast.makeText(this, R.string.title_no_format_error, Toast.LENGTH_SHORT).show();
				}else if ("-ERR:ContentFormatError".equals(result)) {
					CustomToast.makeText(this, R.string.content_format_error, Toast.LENGTH_SHORT).show();
				}else if ("-ERR:ContentnoFormatError".equals(result)) {
					CustomToast.makeText(this, R.string.content_no_format_error, Toast.LENGTH_SHORT).show();
				} else {
					if (editMode) {
						CustomToast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
					}else{
						CustomToast.makeText(this, R.string.subscription_failed, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	
	/**
	 * Any failure closes the wait dialog and shows a network-error toast. Task 179 is also marked
	 * as finished.
	 */
	@Override
	public void onError(HttpRequestTask request, Exception e) {
		if (request.getTaskID() == 179) {
			folderLoaded = true;
		}
		e.printStackTrace();
		handleNetworkError(true);
	}

	private void handleNetworkError(boolean toast) {
		dismissDialog();
		if (toast) {
			CustomToast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * Only RESULT_OK (-1) results are applied; others go straight to the superclass. Each request
	 * code copies its extras into the matching field, mostly the "kw" text from
	 * EnterCharacterActivity. contentMatchRequest is 102, which only shares a number with the save
	 * task id, because request codes and task ids are checked in separate places.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (-1 != resultCode) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		
		// Source 3 brings back one custom site name and id. Other sources are read from the shared
		// maps in AdvanceSelectSiteActivity, and source 4 rebuilds webNames from siteCategoryList.
		if (requestCode == REQUEST_SITE) {
			int sourceTypeTemp = data.getIntExtra("sourceid", -1);
			if(sourceTypeTemp == 3){
				sourceType = sourceTypeTemp ;
				String webName = data.getStringExtra("extra_key_web_name");
				customWebId = data.getStringExtra("extra_key_web_id");
				webNames = webName;
				websiteText.setText(webNames);
				refreshSourceText();
			}
			if(-1 != sourceTypeTemp &&  sourceTypeTemp != 3){
				sourceType = sourceTypeTemp ;
				refreshSourceText();
			}
			if (AdvanceSelectSiteActivity.siteIdToName.size() > 0 && sourceTypeTemp != 3) {
				if (!AdvanceSelectSiteActivity.siteNames.contains("-1")) {
					Iterator<Map.Entry<String, String>> it = AdvanceSelectSiteActivity.siteIdToName.entrySet().iterator();
					StringBuilder stringBuilder = new StringBuilder();
					while (it.hasNext()) {
						Map.Entry<String, String> entry = it.next();
						stringBuilder.append(entry.getValue()).append(" , ");
					}
					webNames = stringBuilder.substring(0, stringBuilder.lastIndexOf(",") - 1);
				} else {
					webNames = "全网";
				}
			} else {
				websiteText.setText(webNames);
			}
			if(sourceTypeTemp == 4){
				StringBuilder stringBuilder = new StringBuilder();
				for (ProvinceInfo provinceInfo : AdvanceSelectSiteActivity.siteCategoryList) {
					stringBuilder.append(provinceInfo.getName()).append(" , ");
				}
				if (stringBuilder.length() > 1) {
					webNames = stringBuilder.substring(0, stringBuilder.lastIndexOf(",")).trim();
				}
			}
			websiteText.setText(webNames);
		} else if (requestCode == xdcRequestCode) {
			yqTypeIds = data.getStringExtra("oid");
			yqTypeNames = data.getStringExtra("om");
			opinionText.setText(yqTypeNames);
		}else if(requestCode==REQUEST_REGION){
			if(-1==resultCode){
				directId = data.getIntExtra("RETURN_ID", -1);
				regionName = data.getStringExtra("RETURN_NAME");
				// RETURN_ID -1 means no region: the id becomes 0 and the name empty, which
				// submitTopic then rejects for region topics.
				if(-1==directId){
					regionId = 0;
					regionName = "";
				}else{
					regionId = directId;
				}
				if(TextUtils.isEmpty(regionName)){
					regionName="";
				}
				diyuText.setText(regionName);
			}
		}else if (requestCode == titleMatchRequest) {
			String k = data.getStringExtra("kw");
			titleMatchText.setText(k);
		}else if (requestCode == titleExcludeRequest) {
			String k = data.getStringExtra("kw");
			titleExcludeText.setText(k);

		}else if (requestCode == contentMatchRequest) {
			String k = data.getStringExtra("kw");
			contentMatchText.setText(k);
		}else if (requestCode == contentExcludeRequest) {
			String k = data.getStringExtra("kw");
			contentExcludeText.setText(k);

		}else if (requestCode == jiedaoRequest) {
			String k = data.getStringExtra("kw");
			jiedaoText.setText(k);

		}else if (requestCode == weiboContentMatchRequest) {
			String k = data.getStringExtra("kw");
			weiboContentMatchText.setText(k);

		} else if (requestCode == weiboContentExcludeRequest) {
			String k = data.getStringExtra("kw");
			weiboContentExcludeText.setText(k);

		} else if (requestCode == monitorMatchRequest) {
			String k = data.getStringExtra("kw");
			monitoringMatchText.setText(k);

		} else if (requestCode == monitorExcludeRequest) {
			String k = data.getStringExtra("kw");
			monitoringExcludeText.setText(k);
			
		} else if (requestCode == weiboKeywordRequest) {
			String k = data.getStringExtra("kw");
			weiboKeywordText.setText(k);
			
		}  else if (requestCode == substationTitleExcludeRequest) {
			String k = data.getStringExtra("kw");
			substationTitleExcludeText.setText(k);
			
		}  else if (requestCode == substationContentExcludeRequest) {
			String k = data.getStringExtra("kw");
			substationContentExcludeText.setText(k);
			
		} else if (requestCode == REQUEST_FILTER) {
			if (-1 == resultCode) {
				filterIds = data.getStringExtra("FILTER_IDS");
				if (TextUtils.isEmpty(filterIds)) {
					showFilterNames("");
				} else {
					showFilterNames(filterIds);
				}
				
			}
		}else if (requestCode == REQUEST_CONDITIONS) {
			
			// The returned list replaces conditionList outright while conditionWrappers are left
			// as loaded, so isFolderUnchanged compares the new rules with the original snapshots.
			List<FilterRule> ll = (List<FilterRule>) data.getSerializableExtra("conditions");
			conditionList.equals(ll);
			conditionList = ll;
			
		} else if (requestCode == REQUEST_CONDITION) {
			condition = (FilterRule) data.getSerializableExtra("condition");
		}else if (requestCode == customWebRequest) {
			// Only the host and column lists of condition are replaced; its other site settings
			// stay as they were.
			List<ColumnItem2> hostidsList = (List<ColumnItem2>) data.getSerializableExtra("hostidsList");
			List<ColumnItem2> subjectidsList = (List<ColumnItem2>) data.getSerializableExtra("subjectidsList");
			condition.setHostidsList(hostidsList);
			condition.setSubjectidsList(subjectidsList);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back closes the screen directly, without the unsaved-changes check that the cancel button
	 * performs.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AppUtils.startAnimationLeftToRight(this);
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Returns true when folder matches originalFolder on the fields of the given mode, or when
	 * there is no originalFolder. Assist compares subtype, classification ids, keywords, the site
	 * condition and the fields of the current subtypeCode. Advanced compares rules against their
	 * snapshots and the filter ids. Weibo compares the two rule strings, and substation the
	 * exclude strings and the condition. With isCheckCommonProperties true, name and status have
	 * to match as well.
	 */
	private boolean isFolderUnchanged(Subscription folder,int mode,boolean isCheckCommonProperties){
		boolean isUnchanged = true;
		if(originalFolder!=null){
			
			boolean commonPropertiesUnchanged = true;
			switch (mode) {
			case MODE_ASSIST:
				boolean assistPatternUnchanged = folder.getSubtype().equals(originalFolder.getSubtype())
						&&folder.getF_yqtype_id().equals(originalFolder.getF_yqtype_id())&&folder.getExt_mainkeyword().equals(originalFolder.getExt_mainkeyword())
						&&folder.getExt_excludekeyword().equals(originalFolder.getExt_excludekeyword())&&conditionWrapper.isNotChange(condition);
				if(subtypeCode == 11){
					commonPropertiesUnchanged = 
					assistPatternUnchanged&&
					folder.getRegionid()==originalFolder.getRegionid()&&
					folder.getStreetAddr().equals(originalFolder.getStreetAddr());
				}else if(subtypeCode == 13){
					commonPropertiesUnchanged = 
					assistPatternUnchanged&&
					folder.getUnit_fullname().equals(originalFolder.getUnit_fullname())&&
					folder.getUnit_shortname().equals(originalFolder.getUnit_shortname());
				}else{
					commonPropertiesUnchanged = 
					assistPatternUnchanged&&
					folder.getPersonnames().equals(originalFolder.getPersonnames())&&
					folder.getUnit_fullname().equals(originalFolder.getUnit_fullname())&&
					folder.getUnit_shortname().equals(originalFolder.getUnit_shortname());
				}
				
				break;
			case MODE_ADVANCED:
				// A different rule count, or any rule that differs from its snapshot at the same
				// index, returns false at once, before the filter, name and status checks.
				if(conditionList.size()!=conditionWrappers.size()){
					isUnchanged = false;
					return isUnchanged;
				}else{					
					for (int i = 0; i < conditionList.size(); i++) {
							if(!conditionWrappers.get(i).isNotChange(conditionList.get(i))){
								return false;
							}
					}
				}
				// null on either side counts as "", so a null filter list equals an empty one.
				commonPropertiesUnchanged =  TextUtils.equals(originalFolder.getSitetypeid() == null ? "" : originalFolder.getSitetypeid(), filterIds == null ? "" : filterIds);
				
				break;
			case MODE_WEIBO:
				
				commonPropertiesUnchanged = folder.getRuletitle().equals(originalFolder.getRuletitle())&&folder.getRuletitleno().equals(originalFolder.getRuletitleno());
				
				break;
			case MODE_SUBSTATION:
				commonPropertiesUnchanged = folder.getRuletitleno().equals(originalFolder.getRuletitleno())&&folder.getRulecontentno().equals(originalFolder.getRulecontentno())&&conditionWrapper.isNotChange(condition);
				break;
		
			default:
				break;
			}
			
			if(isCheckCommonProperties){
				isUnchanged = commonPropertiesUnchanged&&folder.getName().equals(originalFolder.getName())&&folder.getStatus()==originalFolder.getStatus();
			}else{
				isUnchanged = commonPropertiesUnchanged;
			}
			
		}
		return isUnchanged;
	}
	
	ConfirmDialog modifyWarnDialog;
	/**
	 * First step of saving an edited topic whose conditions changed. The positive button leads to
	 * showRetainWarnDialog and the other to showDeleteFolderDataConfirmDialog. This dialog stays
	 * open until one of those confirms and closes it.
	 */
	public void showModifyFolderDataWarnDialog(final Subscription folder,final int mode) {
		if (modifyWarnDialog == null) {
			modifyWarnDialog = new ConfirmDialog(this,R.style.DialogTheme,"提示","专题条件已经修改，是否清空历史数据？");		
		}
		modifyWarnDialog.setButtonText("保留","清除");
		modifyWarnDialog.setPositiveOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showRetainWarnDialog(folder,mode);			
			}
		});
		modifyWarnDialog.setCancleOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDeleteFolderDataConfirmDialog(folder, mode);		
			}
		});
		modifyWarnDialog.show();
	}
	
	
	ConfirmDialog retainDialog;
	/**
	 * Confirming saves without clearing history and closes both this dialog and the warning.
	 * Cancelling returns to the warning dialog.
	 */
	public void showRetainWarnDialog(final Subscription folder,final int mode) {
		if (retainDialog == null) {
			retainDialog = new ConfirmDialog(this,R.style.DialogTheme,"提示","专题条件已经修改，如保留历史数据旧条件数据会和新条件数据一同显示");
		}
		retainDialog.setButtonText("继续", "取消");
		retainDialog.setPositiveOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveFolderByMode(folder, mode);
				retainDialog.dismiss();
				modifyWarnDialog.dismiss();
			}
		});
		retainDialog.setCancleOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				retainDialog.dismiss();
			}
		});
		
		retainDialog.show();
	}
	
	ConfirmDialog deleteDialog;
	/**
	 * Confirming flags the folder with clearflag 0 and arms pendingFolderRequest before saving.
	 * Cancelling returns to the warning dialog.
	 */
	public void showDeleteFolderDataConfirmDialog(final Subscription folder,final int mode) {
		if (deleteDialog == null) {
			deleteDialog = new ConfirmDialog(this,R.style.DialogTheme,"提示",
					"是否确认删除专题历史数据?");
		}
		deleteDialog.setButtonText("继续", "取消");
		deleteDialog.setPositiveOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 保存成功后再清除历史数据
				pendingFolderRequest = 0;
				folder.setClearflag(0);
				saveFolderByMode(folder, mode);
				deleteDialog.dismiss();
				modifyWarnDialog.dismiss();
			}
		});
		deleteDialog.setCancleOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		
		deleteDialog.show();
	}
	
	static void submitFolderByMode(CreatSpecialActivity activity, Subscription folder, int mode) {
		activity.saveFolderByMode(folder, mode);
	}

	/**
	 * Opens the wait dialog and sends folder with the same task ids and payload builders that
	 * submitTopic uses for each mode, so the replies go through the same handlers.
	 */
	private void saveFolderByMode(Subscription folder,int mode){
		showDialog();
		switch (mode) {
		case MODE_ASSIST:
			RequestManager.getInstance().addGuideCagetoryFolder(this, 102,
					classifyFolder.getId(), folder, buildSiteJson());
			break;
		case MODE_ADVANCED:
			RequestManager.getInstance().addCustomCagetoryFolder(this, 102,
					classifyFolder.getId(), folder, collectFilterIds(), buildCustomRulesJson());
			break;
		case MODE_WEIBO:
			RequestManager.getInstance().saveWeiBoCagetory(this, 224, classifyFolder.getId(), folder);
			break;
		case MODE_SUBSTATION:
			RequestManager.getInstance().addSubstationModleTopic(
					this, 247, classifyFolder.getId(), folder, buildSubstationJson());
			break;
		default:
			break;
		}
	}

	/**
	 * Joins with commas the ids of checked columns that belong to sites not checked as a whole. An
	 * unchecked site with checked columns 12 and 15 gives "12,15", and nothing selected gives an
	 * empty string.
	 */
	private String collectSelectedColumnIds(){
		StringBuilder stringBuilder = new StringBuilder();
		
		for (ProvinceInfo provinceInfo : AdvanceSelectSiteActivity.siteCategoryList) {
			if(!provinceInfo.isChecked()){
				for (ColumnItem2 c : provinceInfo.getSelectedColumnList()) {
					if(c.isChecked()){
						stringBuilder.append(c.getId()).append(",");
					}
				}
			}
		}
		return stringBuilder.length()>0?stringBuilder.substring(0, stringBuilder.lastIndexOf(",")).trim():"";
	}
	
	/**
	 * Returns the ids of the unselected filters, joined by commas. This matches the inverted
	 * meaning used in showFilterNames. Until task 235 has loaded selectedFilters, the stored
	 * filterIds are returned.
	 */
	private String collectFilterIds() {
		StringBuilder stringBuilder = new StringBuilder();
		tv_filters.getText().toString();
		if (selectedFilters == null) {
			return filterIds == null ? "" : filterIds;
		}
		// Example: filters 3 (selected), 8 and 9 (unselected) give "8,9".
		for (FilterClass filterClass : selectedFilters) {
			if (!filterClass.isSelected()) {
				stringBuilder.append(filterClass.getId()).append(",");
			}
		}
		if (stringBuilder.length() > 0) {
			stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
		}
		return stringBuilder.toString();
	}
	
	public void hidingSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Called from the success panel; with no field focused there is no keyboard to hide.
		if (getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	
	
	/**
	 * Number of rows each region wheel shows at once.
	 */
	private static final int VISIBLE_WHEEL_ITEMS = 7;
	
	

	/**
	 * Request code for FilterSettingActivity. Its result carries "FILTER_IDS", the new list of
	 * switched-off filters.
	 */
	public static final int REQUEST_FILTER = 107;
	/**
	 * Request codes for the site picker and for the opinion classification picker, which returns
	 * ids as "oid" and names as "om".
	 */
	private final int REQUEST_SITE = 33;
	private final int xdcRequestCode = 34;
	private LinearLayout filterSelectLayout;
	private TextView tv_filters;
	/**
	 * Request codes for EnterCharacterActivity, one per keyword field, each returning its text as
	 * "kw". onActivityResult tests them in one else-if chain, so they have to stay distinct from
	 * each other and from 33, 34, 107, 117, 201 and 202.
	 */
	public final int titleMatchRequest = 100;
	public final int titleExcludeRequest = 101;
	public final int contentMatchRequest = 102;
	public final int contentExcludeRequest = 103;
	public final int jiedaoRequest = 104;
	public final int weiboContentMatchRequest = 105;
	public final int weiboContentExcludeRequest = 106;
	public final int monitorMatchRequest = 108;
	public final int monitorExcludeRequest = 109;
	public final int weiboKeywordRequest = 110;
	public final int substationTitleExcludeRequest = 111;
	public final int substationContentExcludeRequest = 112;
	public final int customWebRequest = 113;
	
	/**
	 * Label for each sourceType index from 0 to 4, shown by refreshSourceText.
	 */
	private final String[] sourcelist={"请选择","网站类型","网站分类","自定义网站分类","自定义网站"};
	
	
	
	/**
	 * Parent of currentCity when the stored region sits at level 3. It is used to position the
	 * city and county wheels.
	 */
	private CityInfo currentCounty;
	/**
	 * Id of the single custom site when sourceType is 3. It is sent to the site picker as
	 * "choice_custom_web_id" and returned unchanged by collectWebIds.
	 */
	String customWebId;
	private String customWebName;
	
}
