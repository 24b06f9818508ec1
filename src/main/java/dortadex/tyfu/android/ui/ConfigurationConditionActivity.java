/*
 * Lets the user edit a filter rule (FilterRule) and hands the edited rule back to the screen that
 * opened it. The rule arrives as the "condition" extra. onCreate copies its flags, match pattern
 * and region into fields, and initViews fills every row from them. Each row opens a dialog or a
 * child activity under its own request code. onActivityResult writes each returned value into the
 * rule and its row. Saving checks the source and keyword rules, copies the name, source mode and
 * match pattern into the rule, and returns it as the "condition" extra with RESULT_OK.
 */
package dortadex.tyfu.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.entity.FilterRule;
import dortadex.tyfu.android.entity.RegionNode;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import java.util.Collection;
import java.util.List;

/**
 * 网站配置，配置条件
 */
public class ConfigurationConditionActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Placeholder that onCreate replaces with the rule's region object; region results are later
	 * written through this reference.
	 */
	private RegionNode regionNode = new RegionNode();
	/**
	 * Rule being edited; onCreate replaces this default with the "condition" extra, or with a new
	 * FilterRule when the extra is absent.
	 */
	private FilterRule condition = new FilterRule();
	private RelativeLayout titleMatchLayout;
	private RelativeLayout titleUnmatchLayout;
	private RelativeLayout contentMatchLayout;
	private RelativeLayout contentUnmatchLayout;
	private RelativeLayout webTypeLayout;
	private RelativeLayout webPropertyLayout;
	private RelativeLayout webAreaLayout;
	private RelativeLayout webCategoriesLayout;
	private RelativeLayout customCategoriesLayout;
	private RelativeLayout customWebSourceLayout;
	private RelativeLayout matchModeLayout;
	private RelativeLayout customCategoriesRowLayout;

	private EditText nameEdit;

	private TextView customWebSourceText;
	private TextView sourceText;
	private TextView matchModeText;
	private TextView titleMatchText;
	private TextView titleUnmatchText;
	private TextView contentMatchText;
	private TextView contentUnmatchText;
	private TextView webTypeText;
	private TextView webPropertyText;
	private TextView webAreaText;
	private TextView webCategoriesText;
	private TextView customWebCategoriesCountText;
	private Button saveButton;

	private LinearLayout cancelLayout;
	private RelativeLayout nameLayout;

	/**
	 * onActivityResult switches on these codes, so every code handed to startActivityForResult
	 * must stay distinct from the others.
	 */
	public final static int REQUEST_CUSTOM_WEBSITE = 104;
	public final static int REQUEST_CODE_105 = 105;
	/**
	 * Read from the "isAssist" extra; when true the name, match-mode and keyword rows are hidden
	 * and the keyword checks on save are skipped.
	 */
	private boolean isAssist;

	/**
	 * These can serve as case labels in onActivityResult because each is final with a constant
	 * initializer, even though they are instance fields.
	 */
	public final int REQUEST_WEB_TYPE = 1;
	public final int REQUEST_WEB_CLASSIFY = 2;
	public final int REQUEST_WEB_PROPERTY = 3;
	public final int REQUEST_WEB_REGION = 4;
	public final int REQUEST_CODE_5 = 5;
	public final int REQUEST_SELECT_WEBSITE = 6;
	public final int REQUEST_TITLE_MATCH = 100;
	public final int REQUEST_TITLE_UNMATCH = 101;
	public final int REQUEST_CONTENT_MATCH = 102;
	public final int REQUEST_CONTENT_UNMATCH = 103;
	/**
	 * Copies of the rule's *_flag values; each is sent to its picker as an "...IsOpen" extra and
	 * replaced by the value it returns, or -1 if that extra is absent.
	 */
	private int webTypeFlag;
	private int webPropertyFlag;
	private int webRegionFlag;
	private int webClassifyFlag;

	private AlertDialog dialog;
	/**
	 * Launching intent, reused as the result on save, so any extras the caller put on it are
	 * returned as well.
	 */
	private Intent intent;

	/**
	 * Numeric region id sent to RegionActivity as DIRECT_ID: -1 when the rule has no region id, 0
	 * after a region result without one.
	 */
	private int directId = 0;

	/**
	 * Custom URL list as a single "|"-separated string, exchanged with CustomWebSiteActivity under
	 * "extra_key_custom_website".
	 */
	private String customUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		// The rule and its flags must be loaded before setContentView and initViews, because
		// initViews fills every row from them.
		condition = (FilterRule) intent.getSerializableExtra("condition");
		isAssist = intent.getBooleanExtra("isAssist", false);
		if (condition == null) {
			condition = new FilterRule();
		}
		matchPattern = condition.getMatchpattern();
		regionNode = condition.getSiteregionObject();
		webTypeFlag = condition.getSitetype_flag();
		webPropertyFlag = condition.getSiteproperty_flag();
		webRegionFlag = condition.getSiteregion_flag();
		webClassifyFlag = condition.getSiteclassify_flag();
		resourcesFlag = condition.getResources_flag();
		// Example: region id "310" gives directId 310, while a null region or empty id gives -1; a
		// non-empty id must be decimal text or parseInt throws NumberFormatException.
		if (regionNode != null && !TextUtils.isEmpty(regionNode.getId())) {
			directId = Integer.parseInt(regionNode.getId());
		} else {
			directId = -1;
		}

		setContentView(R.layout.configuration_condition_activity);
		initViews();
	}

	private void initViews() {
		cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);

		nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
		nameEdit = (EditText) findViewById(R.id.et_name);
		// In assist mode the name row is hidden, but nameEdit still exists, so save reads its
		// prefilled text.
		if (isAssist) {
			nameLayout.setVisibility(View.GONE);
		} else {
			nameLayout.setVisibility(View.VISIBLE);
		}
		RelativeLayout sourceLayout = (RelativeLayout) findViewById(R.id.ll_source);
		sourceText = (TextView) findViewById(R.id.tv_source);

		webTypeLayout = (RelativeLayout) findViewById(R.id.ll_web_type);
		webTypeText = (TextView) findViewById(R.id.tv_web_type);

		webPropertyLayout = (RelativeLayout) findViewById(R.id.ll_web_property);
		webPropertyText = (TextView) findViewById(R.id.tv_web_property);

		webAreaLayout = (RelativeLayout) findViewById(R.id.ll_web_area);
		webAreaText = (TextView) findViewById(R.id.tv_web_area);

		webCategoriesLayout = (RelativeLayout) findViewById(R.id.ll_web_categories);
		webCategoriesText = (TextView) findViewById(R.id.tv_web_categories);

		customCategoriesLayout = (RelativeLayout) findViewById(R.id.ll_customer_web_categories);
		customWebCategoriesCountText = (TextView) findViewById(R.id.tv_customer_web_categories);
		customCategoriesRowLayout = (RelativeLayout) findViewById(R.id.rl_customer_web_categories);

		customWebSourceLayout = (RelativeLayout) findViewById(R.id.rl_customer_web_source);
		customWebSourceText = (TextView) findViewById(R.id.tv_customer_web_source);

		RelativeLayout matchModeDevidLayout = (RelativeLayout) findViewById(R.id.rl_match_mode_devid);
		matchModeText = (TextView) findViewById(R.id.tv_match_mode);
		matchModeLayout = (RelativeLayout) findViewById(R.id.rl_match_mode);

		titleMatchLayout = (RelativeLayout) findViewById(R.id.rl_title_match_keyword);
		titleUnmatchLayout = (RelativeLayout) findViewById(R.id.rl_title_unmatch_keyword);
		contentMatchLayout = (RelativeLayout) findViewById(R.id.rl_content_match_keyword);
		contentUnmatchLayout = (RelativeLayout) findViewById(R.id.rl_content_unmatch_keyword);

		titleMatchText = (TextView) findViewById(R.id.tv_title_match_keyword);
		titleUnmatchText = (TextView) findViewById(R.id.tv_title_unmatch_keyword);
		contentMatchText = (TextView) findViewById(R.id.tv_content_match_keyword);
		contentUnmatchText = (TextView) findViewById(R.id.tv_content_unmatch_keyword);

		saveButton = (Button) findViewById(R.id.btn_save);

		// Has to run after the match-mode and keyword layouts are looked up, since it sets their
		// visibility.
		updateMatchMode();

		// An empty rule name is shown as the same default label that save falls back to; the
		// cursor is then moved to the end of the text.
		nameEdit.setText(TextUtils.isEmpty(condition.getRulename()) ? "配置条件"
				: condition.getRulename());
		nameEdit.setSelection(nameEdit.getText().length());

		webTypeText.setText(condition.getDesignatedWebTypeStr(FilterRule.MODE_TEXT));
		webPropertyText.setText(condition.getDesignatedWebPropertyStr(FilterRule.MODE_TEXT));
		webAreaText.setText(condition.getSiteregionObject().getText());
		webCategoriesText.setText(condition.getDesignatedWebclassifyStr(FilterRule.MODE_TEXT));
		// Appending "" turns the count into a String; passing the int alone would call
		// setText(int) and treat it as a resource id.
		customWebCategoriesCountText.setText(condition.getHosturlCount()+"");
		customUrls = condition.getHosturls();

		titleMatchText.setText(condition.getRuletitle());
		titleUnmatchText.setText(condition.getRuletitleno());
		contentMatchText.setText(condition.getRulecontent());
		contentUnmatchText.setText(condition.getRulecontentno());

		// Example: 3 selected websites and 2 columns show as "网站3个、栏目2个", the same format the
		// REQUEST_SELECT_WEBSITE result uses.
		customWebSourceText.setText("网站"+condition.getDesignatedHostidsStr(FilterRule.MODE_COUNT)+"个、栏目"+condition.getDesignatedSubjectidsStr(FilterRule.MODE_COUNT)+"个");

		// Every clickable row shares this activity as its listener, and onClick tells them apart
		// by view id.
		sourceLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		webTypeLayout.setOnClickListener(this);
		webPropertyLayout.setOnClickListener(this);
		webAreaLayout.setOnClickListener(this);
		webCategoriesLayout.setOnClickListener(this);
		customWebSourceLayout.setOnClickListener(this);
		customCategoriesRowLayout.setOnClickListener(this);
		matchModeDevidLayout.setOnClickListener(this);
		titleMatchLayout.setOnClickListener(this);
		titleUnmatchLayout.setOnClickListener(this);
		contentMatchLayout.setOnClickListener(this);
		contentUnmatchLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// Called last, because it toggles layouts found above according to the resourcesFlag
		// loaded in onCreate.
		updateSourceVisibility();
	}

	/**
	 * Match mode as the labels below name it: 0 title only, 1 content only, 2 title or content, 3
	 * title and content. It is package-private, so other classes in this package can read or set
	 * it, and it reaches the rule only on save.
	 */
	int matchPattern;

	/**
	 * Shows the keyword rows the current pattern uses and sets the mode label. Any value outside
	 * 0–3 is displayed like 0. In assist mode it hides all of them and leaves the label as it is.
	 */
	final void updateMatchMode() {
		if (isAssist) {
			matchModeLayout.setVisibility(View.GONE);
			titleMatchLayout.setVisibility(View.GONE);
			titleUnmatchLayout.setVisibility(View.GONE);
			contentMatchLayout.setVisibility(View.GONE);
			contentUnmatchLayout.setVisibility(View.GONE);
		} else {
			String modeText;
			switch (matchPattern) {
				case 0:
					modeText = "仅匹配标题";
					titleMatchLayout.setVisibility(View.VISIBLE);
					titleUnmatchLayout.setVisibility(View.VISIBLE);
					contentMatchLayout.setVisibility(View.GONE);
					contentUnmatchLayout.setVisibility(View.GONE);
					break;
				case 1:
					modeText = "仅匹配内容";
					titleMatchLayout.setVisibility(View.GONE);
					titleUnmatchLayout.setVisibility(View.GONE);
					contentMatchLayout.setVisibility(View.VISIBLE);
					contentUnmatchLayout.setVisibility(View.VISIBLE);
					break;
				case 2:
					modeText = "标题或内容";
					titleMatchLayout.setVisibility(View.VISIBLE);
					titleUnmatchLayout.setVisibility(View.VISIBLE);
					contentMatchLayout.setVisibility(View.VISIBLE);
					contentUnmatchLayout.setVisibility(View.VISIBLE);
					break;
				case 3:
					modeText = "标题且内容";
					titleMatchLayout.setVisibility(View.VISIBLE);
					titleUnmatchLayout.setVisibility(View.VISIBLE);
					contentMatchLayout.setVisibility(View.VISIBLE);
					contentUnmatchLayout.setVisibility(View.VISIBLE);
					break;
				default:
					modeText = "仅匹配标题";
					titleMatchLayout.setVisibility(View.VISIBLE);
					titleUnmatchLayout.setVisibility(View.VISIBLE);
					contentMatchLayout.setVisibility(View.GONE);
					contentUnmatchLayout.setVisibility(View.GONE);
					break;
			}
			matchModeText.setText(modeText);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			// Returns no data, so the caller receives no rule from a cancel.
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_save:

			// Checks run in order: source, then title, then content. The first failure shows a
			// toast and returns, leaving the screen open. Example: resourcesFlag 2 with 0 hosts
			// and 0 columns gives 0 + 0 <= 0, so the toast appears.
			if((2==resourcesFlag) && (condition.getHostidsList().size() + condition.getSubjectidsList().size() <= 0) ) {
				CustomToast.makeText(this, "请配置自定义网站来源", Toast.LENGTH_LONG).show();
				return;
			}

			// Patterns 0, 2 and 3 use the title; for example, pattern 2 with an empty title stops
			// here even when content words are filled in.
			if(!isAssist && (matchPattern==0 || matchPattern==2 || matchPattern==3) && TextUtils.isEmpty(condition.getRuletitle())){
				CustomToast.makeText(this, "请填写标题关键字", Toast.LENGTH_LONG).show();
				return;
			}
			if(!isAssist && (matchPattern==1 || matchPattern==2 || matchPattern==3) && TextUtils.isEmpty(condition.getRulecontent())){
				CustomToast.makeText(this, "请填写内容匹配词", Toast.LENGTH_LONG).show();
				return;
			}

			// A blank or whitespace-only name falls back to the default label. The source mode and
			// match pattern are copied only here, while picker results were written to the rule as
			// each returned.
			String name = nameEdit.getText().toString().trim();
			condition.setRulename(TextUtils.isEmpty(name) ? "配置条件" : name);
			condition.setResources_flag(resourcesFlag);
			condition.setMatchpattern(matchPattern);
			// Same key that onCreate reads, so the caller can pick the edited rule up from it.
			intent.putExtra("condition", condition);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ll_source:
			showSourceDialog();
			break;
		case R.id.ll_web_type:
			openWebType();
			break;
		case R.id.ll_web_property:
			openWebProperty();
			break;
		case R.id.ll_web_area:
			openRegion();
			break;
		case R.id.ll_web_categories:
			openWebClassify();
			break;
		case R.id.rl_customer_web_categories:
			openCustomWebsite();
			break;
		case R.id.rl_customer_web_source:
			openSelectWebsite();
			break;
		case R.id.rl_match_mode_devid:
			showMatchModeDialog();
			break;
		case R.id.rl_title_match_keyword:
			// Each keyword row uses its own request code, so the returned "kw" value lands in the
			// matching field; the current text and hint are passed along.
			openKeywordInput(REQUEST_TITLE_MATCH, titleMatchText.getText().toString().trim(), titleMatchText.getHint().toString().trim());
			break;
			case R.id.rl_title_unmatch_keyword:
			openKeywordInput(REQUEST_TITLE_UNMATCH, titleUnmatchText.getText().toString().trim(), titleUnmatchText.getHint().toString().trim());
			break;
			case R.id.rl_content_match_keyword:
			openKeywordInput(REQUEST_CONTENT_MATCH, contentMatchText.getText().toString().trim(), contentMatchText.getHint().toString().trim());
			break;
			case R.id.rl_content_unmatch_keyword:
			openKeywordInput(REQUEST_CONTENT_UNMATCH, contentUnmatchText.getText().toString().trim(), contentUnmatchText.getHint().toString().trim());
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the current URL string under the same key that the REQUEST_CUSTOM_WEBSITE result is
	 * read from.
	 */
	final void openCustomWebsite() {
		Intent intent = new Intent(ConfigurationConditionActivity.this, CustomWebSiteActivity.class);
		intent.putExtra("extra_key_custom_website", customUrls);
		startActivityForResult(intent, REQUEST_CUSTOM_WEBSITE);
		AppUtils.startAnimationRightToLeft(this);
	}
	final void openSelectWebsite() {
		Intent intent = new Intent(ConfigurationConditionActivity.this, SelectWebsiteOrColumnActivity.class);
		// putExtra needs a Serializable here, so the lists returned by the rule must implement it
		// at runtime or this cast throws ClassCastException.
		intent.putExtra("hostidsList", (java.io.Serializable) condition.getHostidsList());
		intent.putExtra("subjectidsList", (java.io.Serializable) condition.getSubjectidsList());
		startActivityForResult(intent, REQUEST_SELECT_WEBSITE);
		AppUtils.startAnimationRightToLeft(this);
	}

	private void openWebClassify() {
		Intent intent = new Intent(ConfigurationConditionActivity.this, SelectWebClassifyActivity.class);
		// The current selection goes out as "selected" and the flag as "webClassIsOpen"; the
		// result handler reads the same keys back.
		intent.putExtra("selected", (java.io.Serializable) condition.getSiteclassifyList());
		intent.putExtra("webClassIsOpen", webClassifyFlag);
		startActivityForResult(intent, REQUEST_WEB_CLASSIFY);
		AppUtils.startAnimationRightToLeft(this);
	}

	private void openWebType() {
		Intent intent = new Intent(ConfigurationConditionActivity.this, SelectWebTypeActivity.class);
		intent.putExtra("selected", (java.io.Serializable) condition.getSitetypeList());
		intent.putExtra("webTypeIsOpen", webTypeFlag);
		startActivityForResult(intent, REQUEST_WEB_TYPE);
		AppUtils.startAnimationRightToLeft(this);
	}

	/**
	 * Shared by the four keyword rows; the request code alone tells onActivityResult which rule
	 * field the "kw" result belongs to.
	 */
	private void openKeywordInput(int request, String k, String hint) {
		Intent intent = new Intent(ConfigurationConditionActivity.this, EnterCharacterActivity.class);
		intent.putExtra("k", k);
		intent.putExtra("hint", hint);
		startActivityForResult(intent, request);
	}

	private void openRegion() {
		Intent intent = new Intent(ConfigurationConditionActivity.this, RegionActivity.class);
		// Sends the current region id, -1 when none is set, together with the fixed option extras
		// this screen uses.
		intent.putExtra("DIRECT_ID", directId);
		intent.putExtra("withoutCounty", true);
		intent.putExtra("isConfiguration", true);
		intent.putExtra("webRegionIsOpen", webRegionFlag);
		startActivityForResult(intent, REQUEST_WEB_REGION);
	}

	private void openWebProperty() {
		Intent intent = new Intent(ConfigurationConditionActivity.this, SelectWebPropertyActivity.class);
		intent.putExtra("selected", (java.io.Serializable) condition.getSitepropertyList());
		intent.putExtra("webPropertyIsOpen", webPropertyFlag);
		startActivityForResult(intent, REQUEST_WEB_PROPERTY);
	}

	// 页面请求返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK results are applied; any other result code leaves the rule and rows
		// unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
			switch (requestCode) {
				case REQUEST_CUSTOM_WEBSITE :// 自定义网站
					// Example: "a|b|c" shows 3; split drops trailing empty pieces, so "a|b|" shows
					// 2, and an empty or null string shows 0.
					customUrls = data.getStringExtra("extra_key_custom_website");
					if (TextUtils.isEmpty(customUrls)) {
						customWebCategoriesCountText.setText("0");
					} else {
						customWebCategoriesCountText.setText("" + customUrls.split("\\|").length);
					}
					condition.setHosturls(customUrls);
					break;
				// 网站类型
				case REQUEST_WEB_TYPE :
					// Clearing and then adding replaces the contents of the rule's own list in
					// place instead of assigning a new list; the raw cast is unchecked.
					condition.getSitetypeList().clear();
					condition.getSitetypeList().addAll((List) data.getSerializableExtra("selected"));
					webTypeFlag = data.getIntExtra("webTypeIsOpen", -1);
					condition.setSitetype_flag(webTypeFlag);
					webTypeText.setText(condition.getDesignatedWebTypeStr(FilterRule.MODE_TEXT));
					break;
				// 网站性质
				case REQUEST_WEB_PROPERTY :
					condition.getSitepropertyList().clear();
					condition.getSitepropertyList().addAll((List) data.getSerializableExtra("selected"));
					webPropertyFlag = data.getIntExtra("webPropertyIsOpen", -1);
					condition.setSiteproperty_flag(webPropertyFlag);
					webPropertyText.setText(condition.getDesignatedWebPropertyStr(FilterRule.MODE_TEXT));
					break;
				// 网站区域
				case REQUEST_WEB_REGION :
					// A missing id (-1) becomes 0. The region id is then stored as text only when
					// positive: 35 becomes "35", and 0 becomes "".
					directId = data.getIntExtra("RETURN_ID", -1);
					directId = directId == -1 ? 0 : directId;
					// The returned name is trimmed; an empty name is stored and shown as "".
					String regionName = data.getStringExtra("RETURN_NAME").trim();
					regionName = TextUtils.isEmpty(regionName) ? "" : regionName;
					webRegionFlag = data.getIntExtra("webRegionIsOpen", -1);
					regionNode.setId(directId > 0 ? directId + "" : "");
					regionNode.setText(regionName);
					// Only the flag goes through a setter on the rule; the id and text were set on
					// regionNode, the object taken from the rule in onCreate.
					condition.setSiteregion_flag(webRegionFlag);
					webAreaText.setText(regionName);
					break;
				// 网站分类
				case REQUEST_WEB_CLASSIFY :
					condition.getSiteclassifyList().clear();
					condition.getSiteclassifyList().addAll((Collection) data.getSerializableExtra("selected"));
					webClassifyFlag = data.getIntExtra("webClassIsOpen", -1);
					condition.setSiteclassify_flag(webClassifyFlag);
					webCategoriesText.setText(condition.getDesignatedWebclassifyStr(FilterRule.MODE_TEXT));
					break;
				// 标题匹配
				case REQUEST_TITLE_MATCH :
					// The keyword is stored on the rule as well as shown, and the save checks read
					// the rule, not this text view.
					String t = data.getStringExtra("kw");
					condition.setRuletitle(t);
					titleMatchText.setText(t);
					break;
				// 标题不匹配
				case REQUEST_TITLE_UNMATCH :
					String tno = data.getStringExtra("kw");
					condition.setRuletitleno(tno);
					titleUnmatchText.setText(tno);
				break;
					// 正文关键字
				case REQUEST_CONTENT_MATCH :
					String c = data.getStringExtra("kw");
					condition.setRulecontent(c);
					contentMatchText.setText(c);
					break;
				case REQUEST_CONTENT_UNMATCH :
					String cno = data.getStringExtra("kw");
					condition.setRulecontentno(cno);
					contentUnmatchText.setText(cno);
					break;
				// 自定义网站来源 指定网站
				case REQUEST_SELECT_WEBSITE :
					// The returned lists replace the old ones rather than being merged; their
					// sizes feed the same "网站N个、栏目M个" summary shown in initViews.
					List specificwzlyList = (List) data.getSerializableExtra("hostidsList");
					List subjectidsList = (List) data.getSerializableExtra("subjectidsList");
					condition.setHostidsList(specificwzlyList);
					condition.setSubjectidsList(subjectidsList);
					customWebSourceText.setText("网站"+specificwzlyList.size()+"个、栏目"+subjectidsList.size()+"个");
					break;

				default :
					break;
			}
	}

	/**
	 * Builds the match-mode picker from the shared four-row layout. Going by its labels and the
	 * highlight switch, rows one to four stand for patterns 2, 0, 1 and 3. The dialog is kept in
	 * the dialog field.
	 */
	private void showMatchModeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = LayoutInflater
				.from(this)
				.inflate(
						R.layout.dortadex_select_source_simple, null);
		TextView tv_title = (TextView) v
				.findViewById(R.id.tv_title);
		TextView tv_one = (TextView) v
				.findViewById(R.id.tv_one);
		TextView tv_two = (TextView) v
				.findViewById(R.id.tv_two);
		TextView tv_three = (TextView) v
				.findViewById(R.id.tv_three);
		TextView tv_four = (TextView)v.findViewById(R.id.tv_four);
		tv_title.setText("选择匹配方式");
		tv_one.setText("标题或内容");
		tv_two.setText("仅匹配标题");
		tv_three.setText("仅匹配内容");
		tv_four.setText("标题且内容");

		LinearLayout one = (LinearLayout) v
				.findViewById(R.id.ll_one);
		LinearLayout two = (LinearLayout) v
				.findViewById(R.id.ll_two);
		LinearLayout three = (LinearLayout) v
				.findViewById(R.id.ll_three);
		LinearLayout four = (LinearLayout) v
				.findViewById(R.id.ll_four);
		// The shared layout's third and fourth rows are made visible here; the source dialog hides
		// the fourth.
		three.setVisibility(View.VISIBLE);
		four.setVisibility(View.VISIBLE);

		ImageView iv_one = (ImageView) v
				.findViewById(R.id.iv_one);
		ImageView iv_two = (ImageView) v
				.findViewById(R.id.iv_two);
		ImageView iv_three = (ImageView) v
				.findViewById(R.id.iv_three);
		ImageView iv_four = (ImageView) v.findViewById(R.id.iv_four);

		// Marks the current pattern's row: for example, pattern 0 highlights the second row and
		// pattern 2 the first; values outside 0–3 highlight none.
		switch (matchPattern) {
		case 0:
			iv_two.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.website_subcribe_select_blue));
			break;
		case 1:
			iv_three.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.website_subcribe_select_blue));
			break;
		case 2:
			iv_one.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.website_subcribe_select_blue));
			break;
		case 3:
			iv_four.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.website_subcribe_select_blue));
			break;
			default:
				break;
		}

		one.setOnClickListener(new ConfigConditionType2Listener(this));
		two.setOnClickListener(new ConfigConditionType0Listener(this));
		three.setOnClickListener(new ConfigConditionType1Listener(this));
		four.setOnClickListener(new ConfigConditionType3Listener(this));
		builder.setView(v);
		// Stored so dismissDialog can close it later; opening the other dialog overwrites this
		// reference.
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Source mode: 0 site pickers, 1 URL filter, 2 custom website source; loaded in onCreate and
	 * written to the rule only on save.
	 */
	int resourcesFlag = 0;

	/**
	 * Reuses the same layout as the match-mode dialog, with three rows for the three source modes.
	 */
	@SuppressWarnings("deprecation")
	private void showSourceDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = LayoutInflater
				.from(this)
				.inflate(
						R.layout.dortadex_select_source_simple, null);
		TextView tv_title = (TextView) v
				.findViewById(R.id.tv_title);
		TextView tv_one = (TextView) v
				.findViewById(R.id.tv_one);
		TextView tv_two = (TextView) v
				.findViewById(R.id.tv_two);
		TextView tv_three = (TextView) v
				.findViewById(R.id.tv_three);
		TextView tv_four = (TextView)v.findViewById(R.id.tv_four);
		tv_title.setText("选择信息来源");
		tv_one.setText("选择网站来源");
		tv_two.setText("网址过滤");
		tv_three.setText("自定义网站来源");

		LinearLayout one = (LinearLayout) v
				.findViewById(R.id.ll_one);
		LinearLayout two = (LinearLayout) v
				.findViewById(R.id.ll_two);
		LinearLayout three = (LinearLayout) v
				.findViewById(R.id.ll_three);
		LinearLayout four = (LinearLayout) v
				.findViewById(R.id.ll_four);
		three.setVisibility(View.VISIBLE);
		four.setVisibility(View.GONE);


		ImageView iv_one = (ImageView) v
				.findViewById(R.id.iv_one);
		ImageView iv_two = (ImageView) v
				.findViewById(R.id.iv_two);
		ImageView iv_three = (ImageView) v
				.findViewById(R.id.iv_three);
		ImageView iv_four = (ImageView) v.findViewById(R.id.iv_four);

		// Row order follows the flag value: for example, 1 highlights the second row, the URL
		// filter; other values highlight none.
		switch (resourcesFlag) {
		case 0:
			iv_one.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.website_subcribe_select_blue));
			break;
		case 1:
			iv_two.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.website_subcribe_select_blue));
			break;
		case 2:
			iv_three.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.website_subcribe_select_blue));
			break;
		default:break;
		}

		one.setOnClickListener(new ConfigConditionMode0Listener(this));
		two.setOnClickListener(new ConfigConditionMode1Listener(this));
		three.setOnClickListener(new ConfigConditionMode2Listener(this));
		builder.setView(v);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Shows only the rows that belong to the current source mode and sets the source label.
	 * Example: mode 1 hides the four site pickers and the custom source row, shows the custom URL
	 * count row and sets the label to "网址过滤". Values outside 0–2 are shown like 0.
	 */
	final void updateSourceVisibility() {
		String text="选择网站来源";
		switch (resourcesFlag) {
		case 0:
			webTypeLayout.setVisibility(View.VISIBLE);
			webPropertyLayout.setVisibility(View.VISIBLE);
			webAreaLayout.setVisibility(View.VISIBLE);
			webCategoriesLayout.setVisibility(View.VISIBLE);
			customCategoriesLayout.setVisibility(View.GONE);
			customWebSourceLayout.setVisibility(View.GONE);
			break;
			case 1:
			webTypeLayout.setVisibility(View.GONE);
			webPropertyLayout.setVisibility(View.GONE);
			webAreaLayout.setVisibility(View.GONE);
			webCategoriesLayout.setVisibility(View.GONE);
			customWebSourceLayout.setVisibility(View.GONE);
			customCategoriesLayout.setVisibility(View.VISIBLE);
			text = "网址过滤";
			break;
		case 2:
			webTypeLayout.setVisibility(View.GONE);
			webPropertyLayout.setVisibility(View.GONE);
			webAreaLayout.setVisibility(View.GONE);
			webCategoriesLayout.setVisibility(View.GONE);
			customCategoriesLayout.setVisibility(View.GONE);
			customWebSourceLayout.setVisibility(View.VISIBLE);
			text = "自定义网站来源";
			break;
			default:
				webTypeLayout.setVisibility(View.VISIBLE);
				webPropertyLayout.setVisibility(View.VISIBLE);
				webAreaLayout.setVisibility(View.VISIBLE);
				webCategoriesLayout.setVisibility(View.VISIBLE);
				customCategoriesLayout.setVisibility(View.GONE);
				customWebSourceLayout.setVisibility(View.GONE);
		}
		sourceText.setText(text);
	}

	/**
	 * Closes whichever dialog was created last; it does nothing when no dialog exists or that
	 * dialog is no longer showing.
	 */
	final void dismissDialog(){
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

}
