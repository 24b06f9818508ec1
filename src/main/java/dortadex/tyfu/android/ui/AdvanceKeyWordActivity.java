/*
 * Screen for creating or editing an advanced keyword subscription: the user enters a name, title
 * and content match and exclude rules, a match rule, a source type with its sites, and
 * availability and related Weibo flags, and saveKeyword validates these and sends them to
 * RequestManager as a Subscription. In edit mode onCreate requests the stored folder by id as task
 * 179, and onCompleted passes the reply to fillFromResponse to fill the form. A save goes out as
 * task 102, and its reply goes to addKeywordsOver, which on success puts the saved Folder into the
 * result intent and finishes. Selected sites live in static collections on
 * AdvanceSelectSiteActivity, which is opened for result with request code 33; getWebIdsText and
 * onActivityResult read those collections back. matchType and sourceType are the shared state
 * behind the radios, the source label and the stype and webids sent to the server, and a custom
 * keyboard shows for rule fields and hides with the soft input on touches outside it.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.NamedItem;
import dortadex.tyfu.android.entity.Subscription;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.AdvKeyBoardLayout;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class AdvanceKeyWordActivity extends CommonActivity implements View.OnClickListener, HttpRequestListener {

	/**
	 * The four match-rule radios correspond to matchType 0 to 3 in selectMatchRadio; the four
	 * layouts that wrap them carry the click listeners.
	 */
	RadioButton onlyTitleRadio, onlyContentRadio, torcRadio, tandcRadio;
	EditText titleMatchEdit, titleExcludeEdit, contentMatchEdit, contentExcludeEdit;
	private EditText nameEdit, sourceEdit, websiteEdit, descriptionEdit;
	private LinearLayout onlyTitleLayout, onlyContentLayout, torcLayout, tandcLayout;
	private TextView titleView;
	AdvKeyBoardLayout keyboardLayout;
	private LinearLayout webSelectLayout;
	/**
	 * 匹配规则 (0：只匹配标题，1：只匹配正文，2：标题或正文，3：标题且正文)
	 */
	int matchType = 2, sourceType;
	/**
	 * Request code for AdvanceSelectSiteActivity; onActivityResult rebuilds the site text only
	 * when the returned code matches it.
	 */
	private final int requestCode = 33;
	/**
	 * Indexed directly by sourceType (0 to 4) in resetWebSelection, so index 0 is the unselected
	 * entry and the order must follow the source type numbers used in getSourceKeyName and
	 * showWebTypeDialog.
	 */
	private final String lables[] = { "请选择", "网站类型", "网站分类", "自定义网站分类", "自定义网站"}; // 来源类型的显示名称
	/**
	 * webIds is rewritten by getWebIdsText and applySiteList; webNames holds the joined display
	 * names of the sites loaded from the server.
	 */
	private String webIds, webNames;
	private ImageView relaWeiboCheck, availableCheck;
	/**
	 * available starts true, so a new keyword is saved with status 1 unless the user toggles it;
	 * relaWeibo starts false.
	 */
	private boolean relaWeibo, available = true;
	private Intent intent; // 准备传给上一个界面的结果
	private Folder classifyFolder; // 上一界面传来的关键词所属分类的对象
	private Folder intentFolder; // 上一界面传来的编辑关键词时需要加载的关键词的对象
	/**
	 * True when the screen edits an existing keyword; it triggers the load request, changes the
	 * title, and picks the toast texts after saving.
	 */
	private boolean editing;
	private Dialog waitDialog;
	/**
	 * Kept so resetWebSelection can close the source type dialog after a choice.
	 */
	private AlertDialog webTypeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dortadex_advancekeyword);
		intent = getIntent();
		classifyFolder = (Folder) intent.getParcelableExtra("classifyFolders");
		intentFolder = (Folder) intent.getParcelableExtra("intentfolder");
		editing = intent.getBooleanExtra("editstatus", false);
		// Result code 53 is registered with the incoming intent up front, so leaving by back or
		// the menu also returns it; addKeywordsOver later adds the saved folder to this same
		// intent object before finishing.
		setResult(53, intent);
		// Edit mode loads the stored keyword by id as task 179; the reply reaches fillFromResponse
		// through onCompleted, which fills the views created in initViews.
		if (editing) {
			if (intentFolder != null) {
				RequestManager.getInstance().getFolderById(this, 179, intentFolder.getId());
			}
		}
		this.initViews();
	}

	/** 初始化视图 */
	private void initViews() {
		LinearLayout ll_status = (LinearLayout)this.findViewById(R.id.ll_status);
		// The status row is hidden whenever DortadexApp.f is false.
		if (!DortadexApp.f) {
			ll_status.setVisibility(View.GONE);
		}
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		LinearLayout topLayout = (LinearLayout) findViewById(R.id.ll_top);
		ScrollView scroll = (ScrollView) findViewById(R.id.scroll);
		Button save = (Button) findViewById(R.id.save);
		titleView = (TextView) findViewById(R.id.title);
		nameEdit = (EditText) findViewById(R.id.et_name);
		sourceEdit = (EditText) findViewById(R.id.et_source);
		websiteEdit = (EditText) findViewById(R.id.et_website);
		titleMatchEdit = (EditText) findViewById(R.id.et_titlematch);
		titleExcludeEdit = (EditText) findViewById(R.id.et_titleexclude);
		contentMatchEdit = (EditText) findViewById(R.id.et_contentmatch);
		contentExcludeEdit = (EditText) findViewById(R.id.et_contentexclude);
		descriptionEdit = (EditText) findViewById(R.id.et_descripe);
		torcRadio = (RadioButton) findViewById(R.id.rb_torc);
		tandcRadio = (RadioButton) findViewById(R.id.rb_tandc);
		onlyContentRadio = (RadioButton) findViewById(R.id.rb_onlyc);
		onlyTitleRadio = (RadioButton) findViewById(R.id.rb_onlyt);

		torcLayout = (LinearLayout) findViewById(R.id.ll_torc);

		tandcLayout = (LinearLayout) findViewById(R.id.ll_tandc);

		onlyContentLayout = (LinearLayout) findViewById(R.id.ll_onlyc);

		onlyTitleLayout = (LinearLayout) findViewById(R.id.ll_onlyt);
		LinearLayout sourceSelect = (LinearLayout) findViewById(R.id.ll_source_select);
		LinearLayout sourceSelectParent = (LinearLayout) findViewById(R.id.ll_source_parent);
		LinearLayout webSelectParent = (LinearLayout) findViewById(R.id.ll_web_parent);
		LinearLayout reWeiboSelectParent = (LinearLayout) findViewById(R.id.ll_relaweibo);
		TextView sourceSelectVTextView = (TextView) findViewById(R.id.tv_source_select);
		TextView webSelect = (TextView) findViewById(R.id.tv_web_select);
		webSelectLayout = (LinearLayout) findViewById(R.id.ll_web_select);
		availableCheck = (ImageView) findViewById(R.id.cb_whetheravail);
		relaWeiboCheck = (ImageView) findViewById(R.id.cb_relaweibo);
		keyboardLayout = (AdvKeyBoardLayout) findViewById(R.id.layout_keyboard);
		
		// When DortadexApp.e is false, the selectors, check boxes and radio buttons switch to
		// their blue drawables; showWebTypeDialog applies the same test to its title and icons.
		if (!DortadexApp.e) {
			sourceSelectVTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.adv_selectweb_btn_blue));
			webSelect.setBackgroundDrawable(getResources().getDrawable(R.drawable.adv_selectweb_btn_blue));
			availableCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_box_selector_blue));
			relaWeiboCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_box_selector_blue));
			tandcRadio.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_btn_fb_blue_selector));
			torcRadio.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_btn_fb_blue_selector));
			onlyContentRadio.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_btn_fb_blue_selector));
			onlyTitleRadio.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_btn_fb_blue_selector));
		}
		// Only the name and the title are set here; the other fields wait for the task 179
		// response.
		if (editing) {
			if (intentFolder != null) {
				nameEdit.setText(intentFolder.getName());
				titleView.setText(getResources().getString(R.string.editing));
			}
		}

		// A classify folder with tsource 1 hides the source, site and related Weibo rows;
		// saveKeyword also skips the site check for such folders.
		if (null != classifyFolder && 1 == classifyFolder.getTsource()) {
			sourceSelectParent.setVisibility(View.GONE);
			webSelectParent.setVisibility(View.GONE);
			reWeiboSelectParent.setVisibility(View.GONE);
		}
		availableCheck.setSelected(available);
		availableCheck.setOnClickListener(this);
		relaWeiboCheck.setOnClickListener(this);
		menuLayout.setOnClickListener(this);
		save.setOnClickListener(this);
		sourceSelect.setOnClickListener(this);
		webSelectLayout.setOnClickListener(this);
		// Tapping any of the four rule fields shows the custom keyboard through onClick, while
		// focus changes go to separate listener objects built with this activity.
		titleMatchEdit.setOnClickListener(this);
		titleExcludeEdit.setOnClickListener(this);
		contentMatchEdit.setOnClickListener(this);
		contentExcludeEdit.setOnClickListener(this);
		titleMatchEdit.setOnFocusChangeListener(new AdvanceKeyWordFocusListener(this));
		contentExcludeEdit.setOnFocusChangeListener(new ContentExcludeFocusListener(this));
		titleExcludeEdit.setOnFocusChangeListener(new TitleExcludeFocusListener(this));
		contentMatchEdit.setOnFocusChangeListener(new ContentMatchFocusListener(this));
		nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
		descriptionEdit.setOnFocusChangeListener(new DescriptionFocusListener(this));
		// Match-rule rows get listener objects built with this activity; clearRadioChecks,
		// matchType and the radio fields are package-visible, so code in this package can reach
		// them.
		onlyTitleLayout.setOnClickListener(new OnlyTitleClickListener(this));
		onlyContentLayout.setOnClickListener(new OnlyContentClickListener(this));
		tandcLayout.setOnClickListener(new TandcClickListener(this));
		torcLayout.setOnClickListener(new AdvanceKeyWordCheckListener(this));
	}

	/** 选中改变匹配规则的RadioBtn */
	private void selectMatchRadio() {
		// All four radios are cleared first, so exactly one stays checked for matchType 0 to 3;
		// any other value, such as an unknown matchpattern from the server, leaves none checked.
		clearRadioChecks();
		switch (matchType) {
		// 0：只匹配标题，1：只匹配正文，2：标题或正文，3：标题且正文
		case 0:
			onlyTitleRadio.setChecked(true);
			break;
		case 1:
			onlyContentRadio.setChecked(true);
			break;
		case 2:
			torcRadio.setChecked(true);
			break;
		case 3:
			tandcRadio.setChecked(true);
			break;
		default:
			break;
		}
	}

	/** 重置四个匹配规则的RadioButton为false */
	final void clearRadioChecks() {
		// Each radio is reset only if it is currently checked, which skips redundant setChecked
		// calls.
		if (onlyContentRadio.isChecked()) {
			onlyContentRadio.setChecked(false);
		}
		if (onlyTitleRadio.isChecked()) {
			onlyTitleRadio.setChecked(false);
		}
		if (torcRadio.isChecked()) {
			torcRadio.setChecked(false);
		}
		if (tandcRadio.isChecked()) {
			tandcRadio.setChecked(false);
		}
	}

	/**
	 * Shows or hides the custom rule keyboard; visibility is one of the View visibility constants.
	 */
	void setKeyboardVisibility(int visibility) {
		keyboardLayout.setVisibility(visibility);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is examined: if AppUtils.isShouldHideInput reports that the touch
		// should close input and the touch is not on the visible custom keyboard, both the soft
		// input and the custom keyboard are hidden. The event is always passed on to super, so the
		// touched view still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			View v = getCurrentFocus();

			if (AppUtils.isShouldHideInput(v, ev) && !isTouchInside(keyboardLayout, ev)) {

				AppUtils.hideSoftInputFromWindow(v);
				setKeyboardVisibility(View.GONE);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 检查触摸点是否在指定视图范围内 */
	private boolean isTouchInside(View view, MotionEvent ev) {
		// A view that is not visible counts as not touched, so any touch can close the input then.
		// Otherwise the view's window position plus its size give its bounds; for a view at (0,
		// 800) sized 720 by 400, a touch at y 900 is inside and one at exactly y 800 is outside,
		// because the comparisons are strict.
		boolean isInside = true;
		if (view.getVisibility() == View.VISIBLE) {
			int[] location = new int[2];
			view.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int right = left + view.getWidth();
			int bottom = top + view.getHeight();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				isInside = true;
			} else {
				isInside = false;
			}
		} else {
			isInside = false;
		}
		return isInside;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			saveKeyword();
			break;
		case R.id.ll_menu:
			// Leaving through the menu finishes with the left-to-right animation, the same as
			// onKeyUp.
			finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		case R.id.ll_source_select:
			showWebTypeDialog();
			break;
		case R.id.ll_web_select:
			// Picking sites requires a source type first, and empty source text means sourceType
			// is 0; the chosen type goes to the site screen as sourceid.
			if(TextUtils.isEmpty(sourceEdit.getText())){
				CustomToast.makeText(this, R.string.select_source, Toast.LENGTH_SHORT).show();
			}else{	
				Intent intent = new Intent(this, AdvanceSelectSiteActivity.class);
				intent.putExtra("sourceid", sourceType);
				startActivityForResult(intent, requestCode);
				AppUtils.startAnimationRightToLeft(this);
			}
			break;
		case R.id.et_titlematch:
		case R.id.et_titleexclude:
		case R.id.et_contentmatch:
		case R.id.et_contentexclude:
			setKeyboardVisibility(View.VISIBLE);
			break;
		case R.id.cb_whetheravail:
			// Toggles the flag and mirrors it in the check image's selected state; saveKeyword
			// sends it as status 1 or -1.
			available = !available ? true : false;
			availableCheck.setSelected(available);
			break;
		case R.id.cb_relaweibo:
			// Toggled the same way; saveKeyword sends it as rssweibo 1 or 0.
			relaWeibo = !relaWeibo ? true : false;
			relaWeiboCheck.setSelected(relaWeibo);
			break;
		default:
			break;
		}
	}

	/** 拼接并保存关键词 */
	private void saveKeyword() {
		// Checks run in a fixed order and stop at the first failure with a toast, mostly after
		// focusing the offending field; the wait dialog appears only after every check passes.
		if (TextUtils.isEmpty(nameEdit.getText())) {
			CustomToast.makeText(this, R.string.topic_name_empty_tip, Toast.LENGTH_SHORT).show();
			nameEdit.requestFocus();
			return;
		}
		// Names longer than 7 characters are rejected, so an 8-character name fails and a
		// 7-character name passes; the length is taken before trimming.
		if (nameEdit.getText().length() > 7) {
			CustomToast.makeText(this, R.string.topic_name_maximum_tip_two, Toast.LENGTH_SHORT).show();
			nameEdit.requestFocus();
			return;
		}
		// getStype returns 1 only for sourceType 2, so a site must be chosen just for that type,
		// unless the classify folder has tsource 1.
		if (1 == getStype() && TextUtils.isEmpty(getWebIdsText()) && 1 != classifyFolder.getTsource()) {
			CustomToast.makeText(this, R.string.select_a_site, Toast.LENGTH_SHORT).show();
			return;
		}
		// Per match rule: 2 needs a title or content match word, 3 needs both, 0 needs the title
		// one and 1 the content one; the exclude fields are never required.
		if (2 == matchType && TextUtils.isEmpty(titleMatchEdit.getText()) && TextUtils.isEmpty(contentMatchEdit.getText())) {
			CustomToast.makeText(this, R.string.title_content_empty_tip, Toast.LENGTH_SHORT).show();
			titleMatchEdit.requestFocus();
			return;
		}
		if (3 == matchType) {
			if (TextUtils.isEmpty(titleMatchEdit.getText())) {
				CustomToast.makeText(this, R.string.title_empty_tip, Toast.LENGTH_SHORT).show();
				titleMatchEdit.requestFocus();
				return;
			}
			if (TextUtils.isEmpty(contentMatchEdit.getText())) {
				CustomToast.makeText(this, R.string.content_empty_tip, Toast.LENGTH_SHORT).show();
				contentMatchEdit.requestFocus();
				return;
			}
		}

		if (0 == matchType && TextUtils.isEmpty(titleMatchEdit.getText())) {
			CustomToast.makeText(this, R.string.title_empty_tip, Toast.LENGTH_SHORT).show();
			titleMatchEdit.requestFocus();
			return;
		}
		if (1 == matchType && TextUtils.isEmpty(contentMatchEdit.getText())) {
			CustomToast.makeText(this, R.string.content_empty_tip, Toast.LENGTH_SHORT).show();
			contentMatchEdit.requestFocus();
			return;
		}
		// The wait dialog is closed in the finally block of onCompleted or in onError.
		showDialog();
		Subscription object = new Subscription();
		// Only an edited keyword carries an id; a new keyword leaves it unset.
		if (null != intentFolder) {
			object.setId(intentFolder.getId());
		}
		// Every text field is trimmed before it is sent.
		object.setName(nameEdit.getText().toString().trim());
		object.setStype(getStype());
		object.setWebids(getWebIdsText());
		object.setMatch(matchType);
		object.setRuletitle(titleMatchEdit.getText().toString().trim());
		object.setRuletitleno(titleExcludeEdit.getText().toString().trim());
		object.setRulecontent(contentMatchEdit.getText().toString().trim());
		object.setRulecontentno(contentExcludeEdit.getText().toString().trim());
		object.setSubtext(descriptionEdit.getText().toString().trim());
		object.setStatus(available ? 1 : -1);
		object.setRssweibo(relaWeibo ? 1 : 0);

		// Sent as task 102 under the classify folder's id; onCompleted routes the reply to
		// addKeywordsOver.
		RequestManager.getInstance().addCustomCagetory(this, 102, classifyFolder.getId(), object);

	}

	/** 得到关键词的来源在JSON中对应的键值 */
	private String getSourceKeyName() {
		// Maps sourceType 1 to 4 to its JSON key; 0 or any other value yields the string "-1".
		String key;
		switch (sourceType) {
		case 1:
			key = "typeids";
			break;
		case 2:
			key = "tradeids";
			break;
		case 3:
			key = "hostids";
			break;
		case 4:
			key = "userdefined";
			break;
		default:
			key = "-1";
			break;
		}
		return key;
	}

	/** 显示等待框 */
	public void showDialog() {
		// Each call builds a new dialog and overwrites waitDialog, so dismissDialog closes only
		// the latest one.
		waitDialog = AppUtils.getDialog(this, getResources().getString(R.string.please_wait));
		waitDialog.show();
	}

	/** 关闭等待框 */
	public void dismissDialog() {
		// Does nothing when no dialog exists or it is already closed, so both onCompleted and
		// onError can call it.
		if (this.waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}
	
	private String getWebIdsText() {
		// Builds the webids value from the shared siteNames list of AdvanceSelectSiteActivity;
		// with no source type or no sites it returns an empty string.
		if (this.sourceType == 0) { // 未选择来源时没有网站
			return "";
		}
		int count = AdvanceSelectSiteActivity.siteNames.size();
		if (count == 0) {
			return "";
		}
		
		// Source type 1 uses only the first entry, and the "-1" whole-network entry becomes an
		// empty string.
		if ( 1 == sourceType) {
			String id = AdvanceSelectSiteActivity.siteNames.get(0);
			return "-1".equals(id) ? "" : String.valueOf(id);
		} else {
			// Other types join every id with commas: ids 5 and 9 give "5,9,", and dropping the
			// last character yields "5,9", which is also stored in webIds.
			StringBuilder webids = new StringBuilder();
			for (int i = 0; i < count; i++) {
				webids.append(AdvanceSelectSiteActivity.siteNames.get(i)).append(",");
			}
			if (webids.length() > 1) {
				this.webIds = webids.substring(0, webids.length() - 1).trim();
			} else {
				this.webIds = "";
			}
			
			return this.webIds;
		}
	}
	
	private int getStype() {
		// sourceType 2 maps to stype 1, and every other value, including 0, maps to 2;
		// fillFromResponse maps stype 2 back to sourceType 1 and anything else to 2.
		int stype = 2;
		switch (sourceType) {
		case 2:
			stype = 1;
			break;
		default:
			break;
		}
		return stype;
	}

	private void showWebTypeDialog() {
		// Builds a fresh dialog on each call; only the icon for the current sourceType gets the
		// selected drawable, blue when DortadexApp.e is false, and type 0 marks none.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		View view = LayoutInflater.from(this).inflate(R.layout.dortadex_select_webtype, null);
		
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		LinearLayout ll_default = (LinearLayout) view.findViewById(R.id.ll_default);
		LinearLayout ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
		LinearLayout ll_two = (LinearLayout) view.findViewById(R.id.ll_two);
		LinearLayout ll_three = (LinearLayout) view.findViewById(R.id.ll_three);
		LinearLayout ll_four = (LinearLayout) view.findViewById(R.id.ll_four);
		
		ImageView iv_one = (ImageView) view.findViewById(R.id.iv_one);
		ImageView iv_two = (ImageView) view.findViewById(R.id.iv_two);
		ImageView iv_three = (ImageView) view.findViewById(R.id.iv_three);
		ImageView iv_four = (ImageView) view.findViewById(R.id.iv_four);
		
		if (!DortadexApp.e) {
			tv_title.setTextColor(getResources().getColor(R.color.blue_tv_color));
		}
		switch (sourceType) {
		case 1:
			if (!DortadexApp.e) {
				iv_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			} else {
				iv_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
			}
			break;
		case 2:
			if (!DortadexApp.e) {
				iv_two.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			} else {
				iv_two.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
			}
			break;
		case 3:
			if (!DortadexApp.e) {
				iv_three.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			} else {
				iv_three.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
			}
			break;
		case 4:
			if (!DortadexApp.e) {
				iv_four.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
			} else {
				iv_four.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
			}
			break;
		default:
			break;
		}
		// The default row and the rows for types one to four each get a listener object built with
		// this activity.
		ll_default.setOnClickListener(new TypeDefaultClickListener(this));
		
		ll_one.setOnClickListener(new TypeOneClickListener(this));
		
		ll_two.setOnClickListener(new TypeTwoClickListener(this));
		
		ll_three.setOnClickListener(new TypeThreeClickListener(this));
		
		ll_four.setOnClickListener(new TypeFourClickListener(this));
		
		builder.setView(view);
		// The dialog is stored so resetWebSelection can close it.
		webTypeDialog = builder.create();
		webTypeDialog.show();
	}

	/** 按来源类型重置来源和网站的显示 */
	final void resetWebSelection() {
		// Clears the site text, because earlier picks belong to the old source type, then closes
		// the type dialog and shows lables[sourceType], or nothing for type 0. sourceType must be
		// 0 to 4, or the array lookup throws.
		websiteEdit.setText("");
		dismissWebTypeDialog();
		if (0 == sourceType) {
			sourceEdit.setText("");
		} else {
			sourceEdit.setText(lables[sourceType]);
		}
	}
	
	/** 用服务器返回的网站列表填充已选网站 */
	@SuppressWarnings("unchecked")
	private void applySiteList(String siteListStr) {
		// The shared static list and map are emptied first, so they hold only what this response
		// supplies.
		AdvanceSelectSiteActivity.siteNames.clear();
		AdvanceSelectSiteActivity.siteIdToName.clear();
		if (siteListStr != null) {	
			// Each item's id goes into siteNames and its id-to-name pair into siteIdToName, and
			// the names are joined with " , ": names A and B give "A , B , ", and cutting at the
			// last comma then trimming leaves "A , B".
			List<NamedItem> webList = JSON.parseArray(siteListStr, NamedItem.class);
			StringBuilder sb = new StringBuilder();
			for (NamedItem item : webList) {
				AdvanceSelectSiteActivity.siteNames.add(item.getId());
				AdvanceSelectSiteActivity.siteIdToName.put(item.getId(), item.getName());
				sb.append(item.getName()).append(" , ");
			}
			if (sb.length() > 1) {
				webNames = sb.substring(0, sb.lastIndexOf(",")).trim();
			}
		} else {
			// A null list means the whole network: a single "-1" entry, which getWebIdsText turns
			// into an empty string for source type 1.
			webIds = "";
			AdvanceSelectSiteActivity.siteNames.add("-1");
			AdvanceSelectSiteActivity.siteIdToName.put("-1", "全网");
			webNames = "全网";
		}
		// An empty site list leaves webNames as it was, and the text is set only when webNames has
		// content.
		if (!TextUtils.isEmpty(webNames)) {
			websiteEdit.setText(webNames);
		}
	}
	
	private void dismissWebTypeDialog() {
		if (webTypeDialog != null && webTypeDialog.isShowing()) {
			webTypeDialog.dismiss();
		}
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object object) {
		try {
			Logger.e("DortadexApp", "——onCompleted = " + object.toString() + " " + getClass().getName());
			// Dispatches by task id: 102 is the save reply and 179 is the edit-mode load. Any
			// exception from parsing goes to ErrorHandler, and the finally block closes the wait
			// dialog in every case.
			switch (task.getTaskID()) {
			case 102:
				addKeywordsOver(object);
				break;
			case 179:
				fillFromResponse(object);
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

	private void fillFromResponse(Object object) {
		// Reads Body.Response.folder; a null parse result or a missing folder returns early and
		// leaves the form unchanged.
		JSONObject jsonObject = JSON.parseObject(object.toString());
		if (null == jsonObject) {
			return;
		}
		JSONObject resObject = jsonObject.getJSONObject("Body").getJSONObject("Response");
		JSONObject folder = resObject.getJSONObject("folder");
		if (folder == null) {
			return ;
		}
		nameEdit.setText(folder.getString("name")); // 关键词名称
		// stype 2 maps to source type 1 and any other value to 2, the inverse of getStype for
		// those two types.
		if (2 == folder.getIntValue("stype")) {  // 关键词来源
			sourceType = 1;
		} else {
			sourceType = 2;
		}
		// The label is reset after sourceType changes and before applySiteList, because
		// resetWebSelection clears the site text that applySiteList then fills.
		resetWebSelection();
		applySiteList(folder.getString("ktidStr"));
		// matchpattern is taken as the matchType code (0 to 3) and shown on the radios.
		matchType = folder.getIntValue("matchpattern");   	// 匹配规则，选择哪个单选按钮
		selectMatchRadio();

		// Both flags are true only for 1; any other value, including a missing key, which
		// getIntValue reads as 0, gives false.
		relaWeibo = folder.getIntValue("rssweibo") == 1;    // 是否关联微博
		available = folder.getIntValue("status") == 1;   // 是否可用

		// Missing rule strings become empty text rather than null.
		titleMatchEdit.setText(folder.getString("ruletitle") == null ? "" : folder.getString("ruletitle"));    // 标题匹配
		contentMatchEdit.setText(folder.getString("rulecontent") == null ? "" : folder.getString("rulecontent"));  // 正文匹配
		contentExcludeEdit.setText(folder.getString("rulecontentno") == null ? "" : folder.getString("rulecontentno")); //正文排除 
		titleExcludeEdit.setText(folder.getString("ruletitleno") == null ? "" : folder.getString("ruletitleno"));  // 标题排除
		relaWeiboCheck.setSelected(relaWeibo);
		availableCheck.setSelected(available);
	}
	

	/** 添加关键词完成 */
	public void addKeywordsOver(Object object) throws Exception {
		// On "success" the returned folder is parsed, marked subscribed, and stored as the
		// "kywords" extra of the result intent, then the screen finishes; the success toast is
		// shown only when editing.
		JSONObject jsonObject = JSON.parseObject(object.toString());
		if(jsonObject != null) {
			JSONObject res = jsonObject.getJSONObject("Body").getJSONObject("Response");
			if (null != res) {
				String result = res.getString("result");
				if ("success".equals(result)) { // 如果结果为成功
					Folder folder = JSON.parseObject(res.getJSONObject("folder").toString(), Folder.class);
					if (null != folder) {
						folder.setSubscribe(1);
						intent.putExtra("kywords", folder);
						if (editing) {
							CustomToast.makeText(this, R.string.successfully_saved, Toast.LENGTH_SHORT).show();
						}
						finish();
						AppUtils.startAnimationLeftToRight(this);
					}

				} else {
					// Known error results map to specific toasts; any other result shows a save or
					// a subscription failure message, depending on editing.
					if ("exist".equals(result)) {
						CustomToast.makeText(this, R.string.pepeat_topic_name, Toast.LENGTH_SHORT).show();
					} else if ("-ERR:TitleFormatError".equals(result)) {
						CustomToast.makeText(this, R.string.title_match_word_error, Toast.LENGTH_SHORT).show();
					} else if ("-ERR:TitlenoFormatError".equals(result)) {
						CustomToast.makeText(this, R.string.title_exclude_word_error, Toast.LENGTH_SHORT).show();
					} else if ("-ERR:GreaterLimitCount".equals(result)) {
						CustomToast.makeText(this, R.string.maximum_number_of_tip, Toast.LENGTH_SHORT).show();
					} else if ("no-moduleid".equals(result)) {
						CustomToast.makeText(this, R.string.parameter_error, Toast.LENGTH_SHORT).show();
					} else {
						if (editing) {
							CustomToast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
						}else {
							CustomToast.makeText(this, R.string.subscription_failed, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}

	@Override
	public void onError(HttpRequestTask task, Exception e) {
		// Only the wait dialog is closed; no message is shown and the form keeps what was entered.
		dismissDialog();
	}

	@Override
	public Context getContext() {
		// Supplies this activity as the context that HttpRequestListener requires.
		return this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 skips the site text update. Otherwise, for request code 33 with a
		// non-empty shared map, every site name is joined with " , ", and the text is cut one
		// character before the last comma: for A and B, "A , B , " becomes "A , B".
		if (resultCode == 0) {
			super.onActivityResult(requestCode, resultCode, intent);
		} else {
			if (this.requestCode == requestCode && AdvanceSelectSiteActivity.siteIdToName.size() > 0) {
				Iterator<Map.Entry<String, String>> iterator = AdvanceSelectSiteActivity.siteIdToName.entrySet().iterator();
				StringBuilder sb = new StringBuilder();
				while(iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					sb.append(entry.getValue()).append(" , ");
				}
				websiteEdit.setText(sb.substring(0,sb.lastIndexOf(",") - 1));
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes with the left-to-right animation before super handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AppUtils.startAnimationLeftToRight(this);
		}
		return super.onKeyUp(keyCode, event);
	}
}
