/*
 * Shows one topic, a Folder passed in the "folder" extra, under a title bar with filter, edit,
 * save and create controls. The content fragment is picked by tsource: ReportFragment for 3, and
 * otherwise a HomeViewPagerFragment set up from the folder's fields. inEditMode, switched only by
 * setVisible, decides whether the menu row and the Back key step out of delete and edit states or
 * finish the activity. For filtering, a tap on the filter bar sends request 176. onCompleted fills
 * the FilterLayout from that reply, and confirm stores an encoded condition in ConfigStore before
 * asking the fragment to refresh. Public methods such as showEditLayout, enterEditMode and
 * hideEditlayout switch the bar buttons.
 */
package dortadex.tyfu.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.fragment.HomeViewPagerFragment;
import dortadex.tyfu.android.ui.fragment.ReportFragment;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.FilterLayout;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.List;

public class HomeModularActivity extends CommonActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HttpRequestListener {
	private TextView titleView;// 标题文字
	public static final String KEYWORDS = "kywords";
	private Folder folder;
	private ImageView backButton;
	private LinearLayout menuLayout;
	private FilterLayout filterView;
	private ImageView newFolderNotice;	
	private HomeViewPagerFragment folderFragment;
	private Animation viewUpDownAnim, viewDownUpAnim, filterUpDownAnim, filterDownUpAnim;
	private RelativeLayout filterContainer;
	private RadioGroup viewRadioGroup;
	private RadioButton articleRadio, weiboRadio;
	private int lastClickId;
	private Button saveButton, editButton, createButton;
	private boolean showWeiboList;
	private ImageView homeButton;
	/**
	 * True while the settings view is shown; only setVisible changes it.
	 */
	private boolean inEditMode = false;
	
	public Folder getFolder() {
		return folder;
	}
	
	public int getLastClickId() {
		return lastClickId;
	}

	/**
	 * VISIBLE restores the folder title and leaves edit mode. GONE hides the view switch and shows
	 * a settings title: the event title when isEvent is 1, and station_set when animationView is
	 * 4. Any other value changes nothing.
	 */
	public void setVisible(int viewColumn, Animation animation, int animationView){
		switch (viewColumn) {
		case View.VISIBLE:
			titleView.setText(getResources().getString(R.string.app_name));
			// This overrides the app_name title just set with the folder name and reapplies the
			// radio-group visibility.
			controlShowIconOrTitle(this.getPackageName());
			inEditMode = false;
			break;
		case View.GONE:
			viewRadioGroup.setVisibility(View.GONE);
			titleView.setText(folder.getIsEvent() == 1 ? "事件设置" : getResources().getString(R.string.project_settings));
			if (animationView == 4) {
				titleView.setText(getResources().getString(R.string.station_set));
			}
			inEditMode = true;
			break;
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 如果是蓝色版，则切换主题
		if (!DortadexApp.isDefaultTheme) {
            // The theme must be applied before super.onCreate inflates any views for it to take
            // effect.
            setTheme(R.style.bluetheme);
        }
		super.onCreate(savedInstanceState);
		//页面再次进入是，再次加载网页
		ConfigManager.getInstance().setBooleanKey("dortadex_conf_isload_web",true);
		// The folder extra must be present, since init and most handlers read it.
		folder = (Folder) getIntent().getParcelableExtra("folder");
		init(savedInstanceState);
		//只要进入页面，则筛选清空
		ConfigStore.getInstance().setStringKey("dortadex_save_filter_condition", "");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode. Result 53 carries a Folder under KEYWORDS, and
		// request 64 routes it to the folder edit layout, others to the general one.
		switch (resultCode) {
		case 50:
			System.out.println("dddddd");
			break;
		case 53:
			Folder newFolder = (Folder) data.getParcelableExtra(KEYWORDS);
			if(64 == requestCode){
				if ((newFolder != null) && (folderFragment != null)) {
					folderFragment.updateEditLayoutFolder(newFolder);
				}
			}else {
				if ((newFolder != null) && (folderFragment != null)) {
					folderFragment.updateEditLayout(newFolder);
				}
			}
			break;
		}
	}

	public void setFilterVisible(int visible){
		filterContainer.setVisibility(visible);
	}
	public void init(Bundle savedInstanceState) {
		this.setContentView(R.layout.content_frame);
		LinearLayout topLayout = (LinearLayout)findViewById(R.id.ll_status);
		if(!DortadexApp.isShowStatus){
			topLayout.setVisibility(View.GONE);
		}
		titleView = (TextView) findViewById(R.id.boldtextview);
		filterView = (FilterLayout) findViewById(R.id.filterlayout);
		backButton = (ImageView) findViewById(R.id.iv_back);
		menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		homeButton = (ImageView) findViewById(R.id.iv_home);
		titleView.setText(getResources().getString(R.string.app_name));
		filterContainer = (RelativeLayout) findViewById(R.id.rl_filter);
		TextView confirm = (TextView) findViewById(R.id.confirm);
		// Shown first so that initNavigateBtn, called later, can hide it for tsource 2, 3 and 4.
		filterContainer.setVisibility(View.VISIBLE);
		//事件切换视图
		viewRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		articleRadio = (RadioButton) findViewById(R.id.rb_show_list_article_view);
		weiboRadio = (RadioButton) findViewById(R.id.rb_show_list_weibo_view);
		controlShowIconOrTitle(this.getPackageName());
		homeButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		saveButton = (Button) findViewById(R.id.btn_save);
		editButton = (Button) findViewById(R.id.btn_edit);
		createButton = (Button) findViewById(R.id.btn_creat);
		newFolderNotice = (ImageView) findViewById(R.id.iv_new_folder_notice);
		// The checked-change listener is registered only for event folders, so onCheckedChanged
		// fires only for them.
		if(folder.getIsEvent()==1){
			viewRadioGroup.setVisibility(View.VISIBLE);
			viewRadioGroup.setOnCheckedChangeListener(this);
		}
		newFolderNotice.setOnClickListener(this);
		menuLayout.setOnClickListener(this);
		editButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		createButton.setOnClickListener(this);
		filterContainer.setOnClickListener(this);
		confirm.setOnClickListener(this);
		initNavigateBtn(folder);
		viewUpDownAnim = AnimationUtils.loadAnimation(HomeModularActivity.this, R.anim.view_up_down);
		viewDownUpAnim = AnimationUtils.loadAnimation(HomeModularActivity.this, R.anim.view_down_up);
		filterUpDownAnim = AnimationUtils.loadAnimation(HomeModularActivity.this, R.anim.filter_view_up_down);
		filterDownUpAnim = AnimationUtils.loadAnimation(HomeModularActivity.this, R.anim.filter_view_down_up);
	}

	/**
	 * 标题显示专题名称，事件类专题显示视图切换按钮
	 * @param packageName
	 *            包名
	 */
	public void controlShowIconOrTitle(String packageName) {
		titleView.setText(folder.getName());
		viewRadioGroup.setVisibility(folder.getIsEvent() == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_menu:// 返回
			if (inEditMode) {//编辑模式
				// In edit mode the first press hides the delete badges and restores the edit
				// button (except for tsource 4); it also leaves edit mode when no items remain.
				// Without badges it leaves edit mode directly.
				if (folderFragment.getEditLayout().getDragAdapter().isDeleteShow()) {
					folderFragment.setVisibleComplete(View.GONE, 0);
					if (4 != folder.getTsource()) {
						editButton.setVisibility(View.VISIBLE);
						saveButton.setVisibility(View.GONE);
					}
					if(folderFragment.getEditLayout().getDragAdapter().getCount() <= 0) {
						hideEditlayout();
					}
				}//非删除模式
				else {
					hideEditlayout();
				}
			} else {//非编辑模式
				finish();
				AppUtils.startAnimationLeftToRight(this);
			}
			break;
		case R.id.btn_save://编辑保存
			if (inEditMode && folderFragment.getEditLayout().getDragAdapter().isDeleteShow()) {
				folderFragment.setVisibleComplete(View.GONE, 0);
			}
			editButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.GONE);
			break;
		case R.id.confirm:
			StringBuffer filterJson = new StringBuffer();
			// Example: if the joined params are ",a,b", the first character is dropped, giving
			// "{a,b}", which is URL-encoded and prefixed with "/". Otherwise the condition stays
			// "" and clears the filter.
			filterJson.append(filterView.typeParam).append(filterView.dayfyParam).append(filterView.attrParam).append(filterView.rankParam);
			String filterCondition = "";
			if (im.yixin.sdk.a.d_2.isNotBlank(filterJson.toString())) {
				filterJson.deleteCharAt(0);
				filterCondition = "/" + URLEncoder.encode("{" + filterJson.toString() + "}");
			}
			ConfigStore.getInstance().setStringKey("dortadex_save_filter_condition", filterCondition);
			// The condition is stored before the fragment is asked to refresh.
			folderFragment.onFileterRefresh();
			//关闭筛选视图
			if(filterView.getVisibility() == View.VISIBLE){
				filterView.setVisibility(View.GONE);
				filterView.startAnimation(filterDownUpAnim);
			}
			break;
		case R.id.iv_new_folder_notice:
			newFolderNotice.setVisibility(View.GONE);
			break;
		case R.id.rl_filter:
			// The panel is opened only after the website list arrives in onCompleted, not here.
			if (filterView.getVisibility() == View.VISIBLE) {
				filterView.setVisibility(View.GONE);
				filterView.startAnimation(filterDownUpAnim);
			}else {
				requestWebsites();
			}
			break;
		case R.id.btn_edit:
			// Editing is refused with a toast while there are no focus folders.
			if(folderFragment.getEditLayout().getFocusFolders().size() <= 0) {
				CustomToast.makeText(this, "请完成订阅", Toast.LENGTH_SHORT).show();
				return;
			}
			folderFragment.getEditLayout().enterEditMode();
			enterEditMode(0);
			break;
		case R.id.btn_creat:
			Intent intent = new Intent();
			intent.setClass(this, AdSortScanSubjectActivity.class);
			intent.putExtra("classifyFolders", getFolder());
			// Request code 50; onActivityResult matches result codes, so this request is handled
			// only if a 50 or 53 result comes back.
			startActivityForResult(intent, 50);
			AppUtils.startAnimationRightToLeft(this);
			break;
		}
	}

	/**
	 * 根据专题类型加载对应的Fragment
	 * @param folder
	 */
	public void initNavigateBtn(Folder folder) {
	
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// In the report branch folderFragment is not created; onCheckedChanged guards against that
		// null.
		if (3 == folder.getTsource()) {
			filterContainer.setVisibility(View.GONE);
			ReportFragment reportFragment = new ReportFragment();
			if (!reportFragment.isAdded()) {
				transaction.replace(R.id.content_frame, reportFragment);
			}
			transaction.show(reportFragment);
			transaction.commit();
			
		}else {
			folderFragment = new HomeViewPagerFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("id", folder.getId());
			bundle.putInt("tsource", folder.getTsource());
			bundle.putString("name", folder.getName());
			bundle.putInt("isadd", folder.getIsadd());
			bundle.putInt("isprivate", folder.getIsprivate());
			bundle.putInt("noteditapp", folder.getNotEditApp());
			bundle.putInt("ispublic", folder.getIspublic());
			bundle.putInt("isevent", folder.getIsEvent());
		
			folderFragment.setArguments(bundle);
			if (!folderFragment.isAdded()) {
				transaction.replace(R.id.content_frame, folderFragment);
			}
			transaction.show(folderFragment);
			folderFragment.setIsFirstLoad(true);
			folderFragment.getFolders(folder.getId(), folder.getTsource());
			transaction.commit();
			
			// Topics with tsource 2 or 4 have no filter bar; onResume reapplies the same rule.
			if (2 == folder.getTsource() || 4 == folder.getTsource()) {
				filterContainer.setVisibility(View.GONE);
			} 
		}
		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes, in order, the filter panel, then the delete badges (drag or grid), then the
		// edit layout, and only then the activity. It consumes the key by returning true, while
		// other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回到上一层
			if (filterView.getVisibility() == View.VISIBLE) {//筛选面板打开的情况
				filterView.setVisibility(View.GONE);
				filterView.startAnimation(filterDownUpAnim);
			}else if (inEditMode) {//编辑模式
				if (folderFragment.getEditLayout().getDragAdapter().isDeleteShow() || folderFragment.getEditLayout().getGridAdapter().isDeleteShow()) {
					folderFragment.setVisibleComplete(View.GONE, 0);
					if (4 != folder.getTsource()) {
						editButton.setVisibility(View.VISIBLE);
						saveButton.setVisibility(View.GONE);
					}
				}//非删除模式
				else {
					hideEditlayout();
				}
			} else {
				finish();
				AppUtils.startAnimationLeftToRight(this);
			}
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}
	
	public void showEditLayout(int position) {
		// Position 4 shows only the create button. Other positions hide the filter bar and show
		// the edit button unless notEditApp is 1, which hides all three.
		switch (position) {
		case 4: 
			createButton.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
			break;
		default:
			//notEditApp  1-不能添加也不能编辑； 0-可以添加可以编辑
			if ((1 == folder.getNotEditApp())) {
				createButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);// 编辑按钮
				saveButton.setVisibility(View.GONE);// 保存按钮
			} else {
				editButton.setVisibility(View.VISIBLE);
			}
			filterContainer.setVisibility(View.GONE);
			break;
		}
	}
	
	public void setNoticeShow() {//显示新信息的小圆点提醒
		newFolderNotice.setVisibility(View.VISIBLE);
	}

	public void hideEditlayout() {
		editButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		createButton.setVisibility(View.GONE);
		// Example: with tsource 1 and the current folder of type "WEIBO" the filter bar stays
		// hidden; with another type it is shown.
		if(!(2==folder.getTsource()) && !(4==folder.getTsource())){
			if(folderFragment.getFolders()!=null && folderFragment.getFolders().size()>0&&"WEIBO".equals(folderFragment.getFolders().get(folderFragment.getCurrentPos()).getType()))
			{
				filterContainer.setVisibility(View.GONE);
			}else{
				filterContainer.setVisibility(View.VISIBLE);
			}
		}
		folderFragment.hideEditLayout();

	}
	public void enterEditMode(int trending) {
		// Case 4 leaves the buttons as they are; any other value swaps the edit button for the
		// save button.
		switch (trending) {
		case 4:
			
			break;
			
		default:
			saveButton.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
			break;
		}
	}
	
	/** 请求网站及类型列表 */
	private void requestWebsites(){
		// Task id 176 is what onCompleted matches to fill the filter panel.
		RequestManager.getInstance().getWebsiteAndType(this, 176, 1);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-hidden on each resume so topics with tsource 2 or 4 never show the filter bar.
		if (2 == folder.getTsource() || 4 == folder.getTsource()) {
			filterContainer.setVisibility(View.GONE);
		} 
	}
	
	@Override
	public void onCompleted(final HttpRequestTask author, Object result) {
		Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " " + getClass().getName());
//		条件查询
		if (176 == author.getTaskID()) {
			try {
				// Any exception while parsing or filling shows the no-data toast instead of the
				// panel; transport errors come through onError with the network message.
				List<ProvinceInfo> websites = JSON.parseArray(result.toString(), ProvinceInfo.class);
				filterView.setWebsites(websites);
				filterView.setVisibility(View.VISIBLE);
				filterView.startAnimation(filterUpDownAnim);
			} catch (Exception e) {
				e.printStackTrace();
				showWebsiteError(false);
			}
		}
		
	}

	/**
	 * 显示提示信息
	 * @param isError
	 */
	private void showWebsiteError(boolean isError) {
		// false gives the no-data message, and true the network-failure message.
		if(!isError){
			CustomToast.makeText(this, "没有对应的信息，换一个试试", Toast.LENGTH_SHORT).show();;
		}else{
			CustomToast.makeText(this, "网络信号太差,请检查网络！", Toast.LENGTH_SHORT).show();;
		}
		
	}

	@Override
	public void onError(HttpRequestTask author, Exception e) {
		showWebsiteError(true);
		
	}

	@Override
	public Context getContext() {
		return null;
	}
	
	public boolean isShowWeiboList() {
		return showWeiboList;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (folderFragment == null)
			return;
		switch (checkedId) {
		case R.id.rb_show_list_article_view:
			folderFragment.viewSwitcher(false);
			showWeiboList = false;
			break;
		case R.id.rb_show_list_weibo_view:
			folderFragment.viewSwitcher(true);
			showWeiboList = true;
			break;
		}
		// The filter bar is hidden in the weibo view and shown in the article view; an unmatched
		// checkedId keeps the previous showWeiboList.
		filterContainer.setVisibility(showWeiboList ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the fragment and filter references and empties the filter layout when the activity
		// is destroyed.
		folderFragment = null;
		if(filterView!=null)
			filterView.removeAllViews();
		filterView = null;
		System.gc();
	}
}
