/*
 * Provides a screen that creates or edits a topic with keyword rules, or adds a key person, under
 * the classification folder passed in the launch intent. Launch extras set the mode and counters.
 * In edit mode, the folder detail is requested first and fills the form through onCompleted. Save
 * buttons validate the form, build a Subscription, and send it through RequestManager with a
 * numeric task ID. Replies come back to onCompleted, which dispatches on that ID and closes the
 * wait dialog. A flip animation swaps the topic and key-person forms at its midpoint, and
 * confirmation dialogs step in when an edited topic's conditions change.
 */
package dortadex.tyfu.android.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.entity.Subscription;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.AdvKeyBoardLayout;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.FlipAnimation;
import dortadex.tyfu.android.viewext.FlipAnimation.InterpolatedTimeListener;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, HTTP and animation-time listener, so views, requests and the flip report
 * back to this instance; helper listener classes are constructed with this activity.
 */
@SuppressLint({ "NewApi", "NewApi" })
@SuppressWarnings("deprecation")
public class AdvanceWeiBoActivity extends FragmentActivity implements OnClickListener, HttpRequestListener, InterpolatedTimeListener {

	private RelativeLayout outLayout;
	private LinearLayout keywordLayout;
	private LinearLayout keyManLayout;
	private EditText nameInput;
	private TextView titleView;
	private TextView switchView;
	private EditText descInput;
	private EditText sourceInput;
	private EditText websiteInput;
	private TextView contentMatchView;
	private TextView contentExcludeView;
	private EditText keyManNameInput;
	private EditText keyManUrlInput;
	private EditText keyManDescInput;
	private ImageView availableCheck;
	// Indexed by webType, so webType must stay within 0..4; entry 0 is never displayed because
	// resetForm clears the source text instead.
	private final String[] webTypeNames = { "请选择", "网站类型", "网站分类", "自定义网站分类", "自定义网站" };
	// Starts from the "maxkeyword" extra minus the "maxkeyperson" extra; e.g. 10 and 3 give 7. It
	// is compared against the folder's maxkeyword limit to decide whether a new topic may be
	// added.
	private int keywordCount;
	private int keyPersonCount;
	private boolean editStatus;
	// Starts true for new entries; handleFolderDetail overwrites it from the server status when
	// editing, and a save sends it as status 1 or -1.
	private boolean available = true;
	// Request codes for the text-entry screen; they cannot collide with the site picker, which
	// uses webType (0 to 4) as its request code.
	public final int contentMatchRequest = 105;
	public final int contentExcludeRequest = 106;
	// Snapshot of the loaded folder's name and rules, with null rules stored as empty strings; it
	// stays null for new entries, which skips the change warning.
	private dortadex.tyfu.android.entity.Subscription originalCondition;
	private AlertDialog typeDialog;
	dortadex.tyfu.android.viewext.ConfirmDialog retainWarnDialog;
	dortadex.tyfu.android.viewext.ConfirmDialog deleteWarnDialog;
	dortadex.tyfu.android.viewext.ConfirmDialog modifyWarnDialog;
	// Static, so it outlives this activity and is shared with other classes; it is cleared before
	// each site picker launch and in resetForm.
	public static List<ProvinceInfo> selectedSites = new ArrayList<ProvinceInfo>();
	private Dialog waitDialog;
	private Folder classifyFolder;
	private Intent intent;
	// Selected source type, where 0 means none. It drives the chooser highlight, the parameter
	// name, the source label and the site picker request code.
	int webType;
	private Folder intentFolder;
	private LinearLayout switchLayout;
	Handler handler = new CreateHandler(this);
	private AdvKeyBoardLayout keyboardLayout;
	// Set when a flip starts and cleared at the midpoint, so the forms are swapped once per
	// animation.
	private boolean animating;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.voip_bg));
		setContentView(R.layout.dortadex_advanceweibo);
		intent = getIntent();
		classifyFolder = intent.getParcelableExtra("classifyFolders");
		intentFolder = intent.getParcelableExtra("intentfolder");
		editStatus = intent.getBooleanExtra("editstatus", false);
		keywordCount = intent.getIntExtra("maxkeyword", 0);
		keyPersonCount = intent.getIntExtra("maxkeyperson", 0);
		keywordCount = keywordCount - keyPersonCount;
		// The result is set up front with the launch intent, so backing out also returns code 53;
		// the reply handlers later put the saved folder into this same intent before finishing.
		this.setResult(53, intent);
		// Only starts the detail request; its reply arrives in onCompleted with ID 179 and fills
		// the views that initViews binds below.
		loadEditingFolder();
		initViews();
	}
	
	private void initViews(){
		 LinearLayout statusLayout = (LinearLayout) findViewById(R.id.ll_status);
				if(!DortadexApp.showStatusLayout)statusLayout.setVisibility(View.GONE);
				
				outLayout = (RelativeLayout) findViewById(R.id.rl_outlayout);
				LinearLayout menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
				LinearLayout topLayout = (LinearLayout) findViewById(R.id.ll_top);
				keywordLayout = (LinearLayout) findViewById(R.id.ll_keywordlayout);
				keyManLayout = (LinearLayout) findViewById(R.id.ll_keymanlayout);
				ScrollView scrollView = (ScrollView) findViewById(R.id.scroll);
				Button saveButton = (Button) findViewById(R.id.save);
				Button saveKeyManButton = (Button) findViewById(R.id.savekm);
				titleView = (TextView) findViewById(R.id.title);
				switchView = (TextView) findViewById(R.id.tv_swich);
				nameInput = (EditText) findViewById(R.id.et_name);
				sourceInput = (EditText) findViewById(R.id.et_source);
				websiteInput = (EditText) findViewById(R.id.et_website);
				contentMatchView = (TextView) findViewById(R.id.tv_contentmatch);
				contentExcludeView = (TextView) findViewById(R.id.tv_contentexclude);
				descInput = (EditText) findViewById(R.id.et_descripe);
				keyManNameInput = (EditText) findViewById(R.id.et_keymanname);
				keyManUrlInput = (EditText) findViewById(R.id.et_keymanurl);
				keyManDescInput = (EditText) findViewById(R.id.et_keymandescripe);
				RelativeLayout contentMatchLayout = (RelativeLayout) findViewById(R.id.ll_conmatch);
				RelativeLayout contentExcludeLayout = (RelativeLayout) findViewById(R.id.ll_conexclude);
				availableCheck = (ImageView) findViewById(R.id.cb_whetheravail);
				keyboardLayout = (AdvKeyBoardLayout) findViewById(R.id.layout_keyboard);
				switchLayout = (LinearLayout) findViewById(R.id.ll_swich);
				if(!DortadexApp.isDefaultTheme){
					availableCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_box_selector_blue));
				}			
				
				// Only the name is prefilled here; the rules and availability come later from
				// handleFolderDetail.
				if(editStatus && intentFolder != null){
					nameInput.setText(intentFolder.getName());
					titleView.setText(getResources().getString(R.string.editing));
					// The mode switch is hidden while editing but still keeps its space in the
					// layout.
					switchLayout.setVisibility(View.INVISIBLE);
					
				}
				availableCheck.setSelected(available); 
				availableCheck.setOnClickListener(this);
				menuLayout.setOnClickListener(this);
				saveButton.setOnClickListener(this);
				saveKeyManButton.setOnClickListener(this);
				switchLayout.setOnClickListener(this);
				contentMatchView.setOnClickListener(this);
				contentExcludeView.setOnClickListener(this);
				findViewById(R.id.ll_source_select).setOnClickListener(this);
				findViewById(R.id.ll_web_select).setOnClickListener(this);
				
				// classifyFolder is dereferenced without a check, so the launching intent must
				// always supply "classifyFolders". When topics are already at the limit a new entry
				// opens in the key-person mode instead.
				if(!editStatus && keywordCount >= classifyFolder.getMaxkeyword()){//切换为特别关注状态
					titleView.setText(getResources().getString(R.string.new_focus_people));
					switchView.setText(getResources().getString(R.string.special_topic));
					keyManLayout.setVisibility(View.VISIBLE);
					keywordLayout.setVisibility(View.GONE);
				}
				nameInput.setOnFocusChangeListener(new TitleFocusListener(this));
				descInput.setOnFocusChangeListener(new  DescFocusListener(this));
				// Admins are marked by a nonzero stored value, with 0 as the default. Non-admins
				// get a grey save button and a toast, and submitWeiBoCategory repeats the check to
				// block saving.
				if(ConfigStore.getInstance().getIntKey("dortadex_is_user_admin",0)==0){//不是管理员
					saveButton.setBackground(getResources().getDrawable(R.drawable.shape_creat_special_btn_gray));
					CustomToast.makeText(this, "您不是管理员，暂不能修改专题",Toast.LENGTH_SHORT).show();
				} 
	}

	private void startFlipAnimation() {
		// The flip pivots about the screen centre; e.g. a 1080x1920 display flips about (540,
		// 960).
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float centerX = dm.widthPixels/2f;
		float centerY = dm.heightPixels/2f;
		animating = true;
		FlipAnimation flipAnimation = new FlipAnimation(centerX, centerY, true);
		if (flipAnimation != null) {		 
			flipAnimation.setInterpolatedTimeListener(this); //为了在动画到一半的时候切换视图
			// Keeps the final transform applied after the animation ends.
			flipAnimation.setFillAfter(true);
			outLayout.startAnimation(flipAnimation);
		}
	}	
	
	void setKeyboardVisibility(int visibility){
		keyboardLayout.setVisibility(visibility);
	}
	
	// Maps webType 0, 1 and 2 to task IDs 176, 177 and 178; any other value sends nothing.
	private void loadWebsiteAndType(int webType){
		
		switch(webType){
			case 0:
				RequestManager.getInstance().getWebsiteAndType(this, 176, webType);
				break;
			case 1:
				RequestManager.getInstance().getWebsiteAndType(this, 177, webType);
				break;
			case 2:
				RequestManager.getInstance().getWebsiteAndType(this, 178, webType);
				break;
		}
	}
	
	private void loadEditingFolder(){
		if(editStatus && intentFolder != null){
			RequestManager.getInstance().getFolderById(this, 179, intentFolder.getId());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each finger-down, closes the soft keyboard and hides the custom keyboard panel when
		// AppUtils reports the touch left the focused input, unless the touch lands inside the
		// panel itself. The event is always passed on afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (AppUtils.isShouldHideInput(v, ev) && !isTouchInsideView(keyboardLayout, ev)) {
				AppUtils.hideSoftInputFromWindow(v);
				setKeyboardVisibility(View.GONE);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_menu:
			finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		case R.id.save:
			submitWeiBoCategory();
			break;
		case R.id.ll_source_select:
			showWebTypeDialog();
			break;
		case R.id.ll_web_select:
			// Site picking needs a chosen source first. The shared list is emptied, and webType
			// goes both as the "sourceid" extra and as the request code that onActivityResult
			// matches.
			if(TextUtils.isEmpty(sourceInput.getText())){
				CustomToast.makeText(this, R.string.select_source,Toast.LENGTH_SHORT).show();
				break;
			}
			selectedSites.clear();
			Intent siteIntent = new Intent(this,AdvanceSelectSiteActivity.class);
			siteIntent.putExtra("sourceid", webType);
			startActivityForResult(siteIntent, webType);
			AppUtils.startAnimationRightToLeft(this);
			break;
		case R.id.tv_contentmatch:
			// The current text and hint go to the entry screen, and its "kw" result returns under
			// request code 105.
			Intent matchIntent = new Intent(this,EnterCharacterActivity.class);
			matchIntent.putExtra("k", contentMatchView.getText().toString());
			matchIntent.putExtra("hint", contentMatchView.getHint().toString());
			startActivityForResult(matchIntent, contentMatchRequest);
			break;
		case R.id.cb_whetheravail:
			available = !available;
			availableCheck.setSelected(available);
			break;
		case R.id.tv_contentexclude:
			
			Intent excludeIntent = new Intent(this,EnterCharacterActivity.class);
			excludeIntent.putExtra("k", contentExcludeView.getText().toString());
			excludeIntent.putExtra("hint", contentExcludeView.getHint().toString());
			startActivityForResult(excludeIntent, contentExcludeRequest);
			break;
		// Touching either title field shows the custom keyboard panel instead of relying only on
		// the soft keyboard.
		case R.id.et_titlematch:
		case R.id.et_titleexclude:
			setKeyboardVisibility(View.VISIBLE);
			break;
		case R.id.savekm:
			
			submitKeyMan();
			
			break;
			
		case R.id.ll_swich://启动翻页动画
			// Flipping is refused when either limit is already reached, whichever form is showing.
			// For example, with maxkeyperson 3 and keyPersonCount 3, the topic form cannot flip
			// either.
			if(keywordCount >= classifyFolder.getMaxkeyword()){
				CustomToast.makeText(this, R.string.microblogging_maximum_number_topics,Toast.LENGTH_SHORT).show();
				return;
			}
			if(keyPersonCount >= classifyFolder.getMaxkeyperson()){
				CustomToast.makeText(this, R.string.microblogging_maximum_number_people,Toast.LENGTH_SHORT).show();
				return;
			}
			startFlipAnimation();
			break;
		default:
			break;
		}
	}

	// Validates the key-person form, then sends it as task 143 under the classification folder;
	// handleKeyManResult processes the reply.
	private void submitKeyMan(){
		
		
		if(TextUtils.isEmpty(keyManNameInput.getText())){
			CustomToast.makeText(this, R.string.nickname_empty_tip,Toast.LENGTH_SHORT).show();	
			keyManNameInput.requestFocus();
			return;
		}else if(keyManNameInput.getText().length()>12){
			CustomToast.makeText(this, R.string.nickname_maximum_tip,Toast.LENGTH_SHORT).show();	
			keyManNameInput.requestFocus();
			return;
		}
		if(TextUtils.isEmpty(keyManUrlInput.getText())){
			CustomToast.makeText(this, R.string.users_URL_empty_tip,Toast.LENGTH_SHORT).show();	
			keyManUrlInput.requestFocus();
			return;
		}else if(!keyManUrlInput.getText().toString().startsWith("http://")){
			CustomToast.makeText(this, R.string.users_URL_format_tip,Toast.LENGTH_SHORT).show();	
			keyManUrlInput.requestFocus();
			return;
		}
		// The wait dialog appears only after validation passes, and onCompleted or onError closes
		// it.
		showDialog();
		Subscription submitObj = new Subscription();
		// When an edited folder was passed in, its ID goes with the request; otherwise no ID is
		// set.
		if(intentFolder != null){
			submitObj.setId(intentFolder.getId());
		}
		
		submitObj.setName(keyManNameInput.getText().toString().trim());
		submitObj.setWlink(keyManUrlInput.getText().toString().trim());
		submitObj.setSubtext(keyManDescInput.getText().toString().trim());
		submitObj.setStatus(1);
		RequestManager.getInstance().addKeyMan(this, 143, classifyFolder.getId(), submitObj);
		
	}

	// Validates the topic form, builds a WEIBO subscription at version 1, and either sends it as
	// task 102 or defers to the change warning.
	private void submitWeiBoCategory() {
		if(ConfigStore.getInstance().getIntKey("dortadex_is_user_admin",0)==0){//不是管理员
			CustomToast.makeText(this, "您不是管理员，暂不能添加或修改专题",Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(nameInput.getText().toString().trim())){
			CustomToast.makeText(this, R.string.topic_name_empty_tip,Toast.LENGTH_SHORT).show();	
			nameInput.requestFocus();
			return;
		}else if(nameInput.getText().length()>12){
			nameInput.requestFocus();
			return;
		}else if(TextUtils.isEmpty(contentMatchView.getText())){
			CustomToast.makeText(this, R.string.keyword_empty_tip,Toast.LENGTH_SHORT).show();	
			contentMatchView.requestFocus();
			return;
		}

		Subscription submitObj = new Subscription();
		if(intentFolder != null){
			submitObj.setId(intentFolder.getId());
			
		}
		submitObj.setName(nameInput.getText().toString().trim());
		submitObj.setType("WEIBO");
		submitObj.setVersion(1);
		submitObj.setRuletitle(contentMatchView.getText().toString().trim());
		submitObj.setRuletitleno(contentExcludeView.getText().toString().trim());
		submitObj.setSubtext(descInput.getText().toString().trim());
		
		int status = available ? 1 : -1;
		submitObj.setStatus(status);
		
		// This applies only in edit mode once the snapshot has loaded. If the name or either rule
		// differs, the request is deferred to the warning dialog, whose listeners receive
		// submitObj. A change to only the description or availability saves directly.
		if(editStatus && originalCondition != null && !isSameCondition(submitObj)){
			showModifyFolderDataWarnDialog(submitObj);
			return;
		}
		showDialog();
		RequestManager.getInstance().saveWeiBoCagetory(this, 102, classifyFolder.getId(), submitObj);
	}
	
	// Maps webType 1..4 to request parameter names; 0 or any other value yields the string "-1".
	private String getTypeParamName(){
		String paramName = "";
		switch(webType){
			case 1:
				paramName = "typeids";
				break;
			case 2:
				paramName = "tradeids";
				break;
			case 3:
				paramName = "hostids";
				break;
			case 4:
				paramName = "userdefined";	
				break;
			default:	
				paramName ="-1";
				break;
		}
		return paramName;
	}
	// Creates a new wait dialog on every call and keeps only the latest one in waitDialog, so
	// dismissDialog closes just that one.
	public void showDialog(){
		waitDialog = AppUtils.getDialog(this, getResources().getString(R.string.please_wait));
		waitDialog.show();
	}
	
	public void dismissDialog(){
		if(waitDialog != null && waitDialog.isShowing()){
			waitDialog.dismiss();
		}		
	}
	
	// Joins the IDs in selectedSites with commas and cuts off the trailing comma; e.g. IDs 3 and 7
	// give "3,7", and an empty list gives an empty string.
	private String getSelectedIds(){
		String ids = "";
		if(selectedSites.size() == 0)return "";
		StringBuilder sb = new StringBuilder();
		for(ProvinceInfo info : selectedSites){
			sb.append(info.getId()).append(",");
		}
		//去掉末尾的","连接符
		ids = sb.substring(0, sb.lastIndexOf(","));
		return ids;
	}
	
	// Builds the source-type chooser. The row matching the current webType (1..4) gets the
	// selected icon in the theme's colour, and 0 highlights none. The dialog is kept in typeDialog
	// so dismissDialogs can close it.
	private void showWebTypeDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dortadex_select_webtype, null);
		TextView titleText = (TextView) dialogView.findViewById(R.id.tv_title);
		LinearLayout defaultLayout = (LinearLayout) dialogView.findViewById(R.id.ll_default);
		LinearLayout oneLayout = (LinearLayout) dialogView.findViewById(R.id.ll_one);
		LinearLayout twoLayout = (LinearLayout) dialogView.findViewById(R.id.ll_two);
		LinearLayout threeLayout = (LinearLayout) dialogView.findViewById(R.id.ll_three);
		LinearLayout fourLayout = (LinearLayout) dialogView.findViewById(R.id.ll_four);
		ImageView oneIcon = (ImageView) dialogView.findViewById(R.id.iv_one);
		ImageView twoIcon = (ImageView) dialogView.findViewById(R.id.iv_two);
		ImageView threeIcon = (ImageView) dialogView.findViewById(R.id.iv_three);
		ImageView fourIcon = (ImageView) dialogView.findViewById(R.id.iv_four);
		if(!DortadexApp.isDefaultTheme)titleText.setTextColor(getResources().getColor(R.color.blue_tv_color));
		switch(webType){
			case 1:
				if(!DortadexApp.isDefaultTheme)oneIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
				else  oneIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
				break;
			case 2:
				if(!DortadexApp.isDefaultTheme)  twoIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
				else twoIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
				break;
			case 3:
				if(!DortadexApp.isDefaultTheme)  threeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
				else threeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
				break;
			case 4:
				if(!DortadexApp.isDefaultTheme)fourIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select_blue));
				else  fourIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.website_subcribe_select));
				break;
	
		}
		
		
		defaultLayout.setOnClickListener(new WebTypeDefaultClick(this));
		oneLayout.setOnClickListener(new WebTypeOneClick(this));
		twoLayout.setOnClickListener(new AdvanceWeiBoModeTwoListener(this));
		threeLayout.setOnClickListener(new AdvanceWeiBoModeThreeListener(this));
		fourLayout.setOnClickListener(new AdvanceWeiBoModeFourListener(this));
		builder.setView(dialogView);
		typeDialog = builder.create();
		typeDialog.show();
	}
	
	// Clears the site text and the shared list and closes open dialogs, then shows the label for
	// webType. webType must be within 0..4, or the array lookup throws.
	final void resetForm(){
		websiteInput.setText("");
		selectedSites.clear();
		dismissDialogs();
		if(webType == 0){
			sourceInput.setText("");
		}
		else{
			sourceInput.setText(webTypeNames[webType]);
		}
	}
	
	// Closes the type chooser and the delete and retain warnings if they are showing; the modify
	// warning is not touched here.
	private void dismissDialogs(){
		if(typeDialog != null && typeDialog.isShowing()){
			typeDialog.dismiss();
		}
		if(deleteWarnDialog != null && deleteWarnDialog.isShowing())
			deleteWarnDialog.dismiss();
		if(retainWarnDialog != null && retainWarnDialog.isShowing())
			retainWarnDialog.dismiss();
	}
	
	// Routes each reply by task ID: 102 to addKeywordsOver, 179 to handleFolderDetail, 143 to
	// handleKeyManResult; other IDs are only logged. Parse failures, including a null result, go
	// to ErrorHandler, and the finally block closes the wait dialog on every reply.
	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		
		try{
			Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " " + getClass().getName());
			int taskID = task.getTaskID();
			if(taskID == 102){
				addKeywordsOver(result);
			}
			else if(taskID == 179){
				handleFolderDetail(result);
			}
			else if(taskID == 143){
				handleKeyManResult(result);
			}		
			
		}catch(Exception e){
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
		finally{
			dismissDialog();
		}
	
	}
	
	// Reads Body.Response from the reply. On result "true", the returned folder takes the typed
	// nickname, is marked subscribed and typed KPERSION, and goes into the result intent as
	// "kywords" before the screen closes.
	private void handleKeyManResult(Object result) {
		
		JSONObject jsonObject = JSON.parseObject(result.toString());
		if(jsonObject != null){
			JSONObject bodyObject = jsonObject.getJSONObject("Body");
			JSONObject responseObject = bodyObject.getJSONObject("Response");
			if(responseObject != null){
				String resultValue = responseObject.getString("result");
				String status = responseObject.getString("status");
				if("true".equals(resultValue)){
					JSONObject folderObject = responseObject.getJSONObject("folder");
					Folder newAddedFolder = JSON.parseObject(folderObject.toString(), Folder.class);
					if(newAddedFolder != null){
						newAddedFolder.setName(keyManNameInput.getText().toString());
						newAddedFolder.setSubscribe(1);
						newAddedFolder.setType("KPERSION");
						intent.putExtra("kywords", newAddedFolder);
						// The success toast appears only when editing; a new key person closes
						// silently.
						if(editStatus)
							CustomToast.makeText(this, R.string.successfully_saved,Toast.LENGTH_SHORT).show();
						finish();
						AppUtils.startAnimationLeftToRight(this);
					}
				} else if("-ERR:GREATER-MAXKEYPERSION".equals(resultValue)){//大于最大允许关注人次数
						CustomToast.makeText(this, R.string.microblogging_maximum_number_people,Toast.LENGTH_SHORT).show();
				}else if("-ERR:NoModuleId".equals(status)){
					CustomToast.makeText(this, R.string.parameter_error,Toast.LENGTH_SHORT).show();
				}
				else if(editStatus)
					CustomToast.makeText(this, R.string.save_failed,Toast.LENGTH_SHORT).show();
				else
					CustomToast.makeText(this, R.string.subscription_failed,Toast.LENGTH_SHORT).show();
				
			}
		}
	}

	// Compares only the name and the two rules, so changes to the description or availability
	// count as the same. It calls equals on the new values, which submitWeiBoCategory sets from
	// trimmed form text.
	private boolean isSameCondition(Subscription newSubscription){
		
		if(newSubscription.getRuletitle().equals(originalCondition.getRuletitle()) &&
				newSubscription.getRuletitleno().equals(originalCondition.getRuletitleno()) &&
				newSubscription.getName().equals(originalCondition.getName())){
			return true;
		}
		else
			return false;
	}
	
	// Fills the form from the loaded folder and records originalCondition, which the change check
	// in submitWeiBoCategory uses.
	private void handleFolderDetail(Object result){
		
		JSONObject jsonObject = JSON.parseObject(result.toString());
		if(jsonObject != null){
			JSONObject responseObject = jsonObject.getJSONObject("Body").getJSONObject("Response");
			JSONObject folderObject = responseObject.getJSONObject("folder");
			if(folderObject != null){
				nameInput.setText(folderObject.getString("name"));
				contentMatchView.setText(folderObject.getString("rulecontent"));
				contentExcludeView.setText(folderObject.getString("rulecontentno"));
				int status = folderObject.getIntValue("status");
				// Only -1 means unavailable; any other status, including a missing one that
				// getIntValue reads as 0, counts as available.
				available = (status == -1) ? false : true;
				availableCheck.setSelected(available);
				if(originalCondition == null) originalCondition = new Subscription();
				originalCondition.setName(folderObject.getString("name"));
				String tempStr = folderObject.getString("rulecontent");
				String tempStrNo = folderObject.getString("rulecontentno");
				// Null rules are stored as empty strings so they match an empty form field; e.g. a
				// null rulecontentno and an empty exclude view compare equal in isSameCondition.
				originalCondition.setRuletitle(tempStr==null?"":folderObject.getString("rulecontent"));
				originalCondition.setRuletitleno(tempStrNo==null?"":folderObject.getString("rulecontentno"));
				originalCondition.setStatus(status);
				
			}
		}
	}

	// Handles a topic save reply (task 102). Both "true" and "success" count as success: the
	// returned folder is marked subscribed and stored in the result intent as "kywords" before the
	// screen closes.
	public void addKeywordsOver(Object result) throws Exception{
		JSONObject jsonObject = JSON.parseObject(result.toString());
		if(jsonObject != null){
			JSONObject bodyObject = jsonObject.getJSONObject("Body");
			JSONObject responseObject = bodyObject.getJSONObject("Response");
			if(responseObject != null){
				String resultValue = responseObject.getString("result");
				String status = responseObject.getString("status");
				if("true".equals(resultValue) || "success".equals(resultValue)){
					JSONObject folderObject = responseObject.getJSONObject("folder");
					Folder newAddedFolder = JSON.parseObject(folderObject.toString(), Folder.class);
					if(newAddedFolder != null){
						newAddedFolder.setSubscribe(1);
						intent.putExtra("kywords", newAddedFolder);
						if(editStatus){
							CustomToast.makeText(this, R.string.successfully_saved,Toast.LENGTH_SHORT).show();
							// A pendingType of 0 starts a content reload (task 45) for the edited
							// folder, then resets to -1 so the reload runs once.
							if(pendingType == 0){
								new ContentLoadTask(this, 45, this).execute(intentFolder.getId());
								pendingType = -1;
							}
						}
						finish();
						AppUtils.startAnimationLeftToRight(this);
					}
				}else if("exist".equals(resultValue)){
					CustomToast.makeText(this, R.string.pepeat_topic_name,Toast.LENGTH_SHORT).show();
				}else if("-ERR:GreaterLimitCount".equals(resultValue)){//大于最大允许分类数
					CustomToast.makeText(this, R.string.microblogging_maximum_number_topics,Toast.LENGTH_SHORT).show();
				}else if("-ERR:NoModuleId".equals(status)){
					CustomToast.makeText(this, R.string.parameter_error,Toast.LENGTH_SHORT).show();
				}else if(editStatus)
					CustomToast.makeText(this, R.string.save_failed,Toast.LENGTH_SHORT).show();
				else
					CustomToast.makeText(this, R.string.subscription_failed,Toast.LENGTH_SHORT).show();
				
			}
			
		}
	}
	
	// Only closes the wait dialog; no message is shown, and the form keeps what was typed, so the
	// user can retry.
	@Override
	public void onError(HttpRequestTask task, Exception e) {
		dismissDialog();
	}

	@Override
	public Context getContext() {
		return this;
	}
	
	// The dialog is created once and then reused, but both listeners are replaced on each call so
	// they carry the latest newCondition.
	public void showModifyFolderDataWarnDialog(final Subscription newCondition){
		if(modifyWarnDialog == null){
			modifyWarnDialog = new ConfirmDialog(this, R.style.DialogTheme,"提示","专题条件已经修改，是否清空历史数据？");
		}
		modifyWarnDialog.setButtonText("保留", "清除");
		modifyWarnDialog.setPositiveOnClickListener(new AdvanceWeiBoRetainWarnListener(this, newCondition));
		modifyWarnDialog.setCancleOnClickListener(new ModifyCancelClick(this, newCondition));
		modifyWarnDialog.show();
		
	}
	
	// Created once and reused like the modify warning; the continue listener is rebuilt with the
	// current newCondition on every call.
	public void showRetainWarnDialog(Subscription newCondition){
		
		if(retainWarnDialog == null){
			retainWarnDialog = new ConfirmDialog(this, R.style.DialogTheme,"提示","专题条件已经修改，如保留历史数据旧条件数据会和新条件数据一同显示");
		}
		retainWarnDialog.setButtonText("继续", "取消");
		retainWarnDialog.setPositiveOnClickListener(new RetainContinueClick(this,newCondition));// 继续，
		retainWarnDialog.setCancleOnClickListener(new RetainCancelClick(this));//取消，
		retainWarnDialog.show();
		
	}
	
	// Same reuse pattern: the confirm listener is rebuilt each time so it deletes against the most
	// recent newCondition.
	public void showDeleteFolderDataConfirmDialog(Subscription newCondition){
		
		if(deleteWarnDialog == null){
			deleteWarnDialog = new ConfirmDialog(this, R.style.DialogTheme,"提示","是否确认删除专题历史数据?");
		}
		deleteWarnDialog.setButtonText("继续", "取消");
		deleteWarnDialog.setPositiveOnClickListener(new DeleteConfirmClick(this,newCondition));// 继续，
		deleteWarnDialog.setCancleOnClickListener(new DeleteCancelClick(this));//取消，
		deleteWarnDialog.show();
		
	}

	// Cancelled results return early and leave the form unchanged.
	@Override
	protected void onActivityResult(int requestCode, int resultType, Intent intent) {
		if(resultType == RESULT_CANCELED){
			super.onActivityResult(requestCode, resultType, this.intent);
			return ;
		}
		if(contentMatchRequest == requestCode){
			String characterStr = intent.getStringExtra("kw");
			contentMatchView.setText(characterStr);
		}
		else if(contentExcludeRequest == requestCode){
			String characterStr = intent.getStringExtra("kw");
			contentExcludeView.setText(characterStr);
		}
		else if(webType == requestCode){
			websiteInput.setText(TextUtils.join(" , ", AdvanceSelectSiteActivity.siteIdToName.values()));
			// Type 3 replaces the joined names with the picker's "extra_key_web_name" extra, and
			// type 4 lists the names in siteCategoryList instead.
			if(webType == 3){
				websiteInput.setText(intent.getStringExtra("extra_key_web_name"));
			}else if(webType == 4){
				List<String> names = new ArrayList<String>();
				for (ProvinceInfo provinceInfo : AdvanceSelectSiteActivity.siteCategoryList) {
					names.add(provinceInfo.getName());
				}
				websiteInput.setText(TextUtils.join(" , ", names));
			}
		}
		super.onActivityResult(requestCode, resultType, intent);
	}
	// Releasing the back key closes the screen with the left-to-right transition; super still runs
	// afterwards.
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AppUtils.startAnimationLeftToRight(this);
		}
		return super.onKeyUp(keyCode, event);
	}
	// Tests the touch against the view's window rectangle using strict bounds, so the edges count
	// as outside; e.g. a view at left 0 with width 100 contains x 99 but not 100. A hidden or gone
	// view never contains the touch.
	private boolean isTouchInsideView(View v,MotionEvent event){
		if(v.getVisibility() == View.VISIBLE){
			int[] location = new int[2];
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			return (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) ? true : false;
		}
		return false;
		
	}
	
	// Sends the topic save as task 102 without validation or the change check, so the caller must
	// pass a subscription that is already built and checked.
	void saveCategory(Subscription subscription) {
		
		showDialog();
		RequestManager.getInstance().saveWeiBoCagetory(this, 102, classifyFolder.getId(), subscription);
		
	}
	// The forms swap at the first callback past the midpoint; e.g. times 0.4, 0.6 and 0.8 swap
	// once, at 0.6, because animating is then cleared.
	@Override
	public void interpolatedTime(float time) {
		if(animating){			
			if(time > 0.5f){
				switchTitleMode();
				animating = false;
			}				
		}
		
	}

	// Toggles between the topic form and the key-person form by which one is visible, and sets the
	// title and the switch label to match the new mode.
	private void switchTitleMode() {
		if(keywordLayout.getVisibility() == View.VISIBLE){
			titleView.setText(getResources().getString(R.string.new_focus_people));
			switchView.setText(getResources().getString(R.string.special_topic));
			keyManLayout.setVisibility(View.VISIBLE);
			keywordLayout.setVisibility(View.GONE);
		}else{
			titleView.setText(getResources().getString(R.string.new_topic));
			switchView.setText(getResources().getString(R.string.focus_people));
			keyManLayout.setVisibility(View.GONE);
			keywordLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	// Checked after a successful edit save: 0 triggers a content reload for the edited folder and
	// is then reset to -1; -1 does nothing.
	int pendingType = -1;
}
