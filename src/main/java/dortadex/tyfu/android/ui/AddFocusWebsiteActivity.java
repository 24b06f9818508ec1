/*
 * Shows a WebLayout listing websites the user can add to or remove from their focus list, with a
 * search box that suggests names by matching their full pinyin and pinyin initials. The incoming
 * "FocusFolder" extra seeds a per-folder show-new flag map; WebLayout later hands the folder list
 * back through getAdapterData. On back or cancel, if WebLayout reports a change, folders with
 * status 1 are passed to a ContentLoadTask and also put into the intent given to setResult before
 * the screen closes.
 */
package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.SearchSuggestAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.PinyinUtil;
import dortadex.tyfu.android.viewext.WebLayout;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFocusWebsiteActivity extends CommonActivity implements View.OnClickListener{
	private LinearLayout pbLayout;
	private AutoCompleteTextView searchInput;
	private LinearLayout cancelLayout;
	private SearchSuggestAdapter<String> searchAdapter;
	/**
	 * Folder id mapped to the show-new flag each folder had when the screen opened; backButton
	 * uses it to decide which flags to keep.
	 */
	Map<Integer,Boolean> showNewMap = new HashMap<Integer,Boolean>();
	private WebLayout webLayout;
	private List<String> previousWebs = new ArrayList<String>(); // 之前的网站
	private List<String> pinyinNames = new ArrayList<String>(); // 对应的全拼
	private List<String> headNames = new ArrayList<String>(); // 对应的缩写
	private Intent intent;
	private List<Folder> folders;
	// 两种状态
	public static final int MODE_ADD = 0;
	public static final int MODE_DELETE = 1;

	public LinearLayout getmLl_pb() {
		return pbLayout;
	}

	public List<String> getPreviousWebs() {
		return previousWebs;
	}

	public Map<Integer, Boolean> getMap() {
		return showNewMap;
	}
	
	/**
	 * Hides the progress layout only when it is currently shown.
	 */
	public void cancelDialog() {
		// 当进度条对话框在显示时取消它
		if (pbLayout.getVisibility() == View.VISIBLE) {
			pbLayout.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		LinearLayout statusLayout = (LinearLayout) this
				.findViewById(R.id.ll_status);
		if (!DortadexApp.f) {
			statusLayout.setVisibility(View.GONE);
		}
		intent = getIntent();
		ArrayList<Folder> focusFolders = intent.getParcelableArrayListExtra("FocusFolder");
		if(focusFolders!=null){
			for(Folder focusFolder : focusFolders){
				showNewMap.put(focusFolder.getId(), focusFolder.isShowNew());
			}
		}
		// The same intent object later receives the "listFolders" extra in backButton.
		setResult(51, intent);
		webLayout = (WebLayout) findViewById(R.id.weblayout);
		webLayout.getAllWeb();
		findAllViewById();
		// Suggestions start appearing after a single typed character.
		searchInput.setThreshold(1);
		searchInput.setAdapter(searchAdapter);
		cancelLayout.setOnClickListener(this);
	}
	
	/**
	 * Rebuilds the three parallel lists from the folders; index i in previousWebs, pinyinNames and
	 * headNames always describes the same name. Also stores the folders that backButton reads, so
	 * it must run before a change is submitted.
	 */
	public void getAdapterData(List<Folder> adapterDatas){
		folders = adapterDatas;
		previousWebs.clear();
		for(Folder datas:adapterDatas){
			if(datas instanceof Folder){
				Folder folder = datas;
				previousWebs.add(folder.getName());
			}
		}
		pinyinNames.clear();
		headNames.clear();
		for (String s : previousWebs) {
			 /***
             * 把名称的全拼和首字母数组转成字符串，用于最终匹配
             */
			pinyinNames.add(AppUtils.arrayToString(PinyinUtil.stringToPinyin(s)));
			headNames.add(AppUtils.arrayToString(PinyinUtil.getHeadByString(s)));
		}
		// The adapter is built once and keeps these lists, which each call refills.
		if(searchAdapter==null)
			searchAdapter = new SearchSuggestAdapter<String>(
				this, android.R.layout.simple_dropdown_item_1line, previousWebs,
				pinyinNames, headNames);
		searchInput.setAdapter(searchAdapter);
	}
	
	public void setFitsData(List<String> fitsDatas){
		webLayout.handleFitsData(fitsDatas);
	}
	
	public void findAllViewById(){
		pbLayout = (LinearLayout)findViewById(R.id.ll_pb);
		searchInput = (AutoCompleteTextView) findViewById(R.id.fast_search);
		cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancel_ll:
			backButton();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean b=false;
		// The back key first clears any typed search text; only a press with an empty box leaves
		// the screen, and the key is reported unhandled in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!TextUtils.isEmpty(searchInput.getText().toString())) {
				searchInput.setText("");
			} else {
				backButton();
			}
		}else{
			b = super.onKeyUp(keyCode, event);
		}
		return b;
	}
	
	/***
	 * 有增删时提交关注的网站并返回结果，然后关闭页面
	 */
	public void backButton(){
		if(webLayout.isAddOrDelete()){
			ArrayList<Folder> focusFolders = new ArrayList<Folder>();
			// Only folders with status 1 are submitted.
			for(Folder folder:folders){
				if(folder.getStatus() == 1){
					// A folder keeps its flag only if it was in the incoming map with show-new
					// off; otherwise the flag is set to true. For example, a folder added on this
					// screen has no map entry, so it is sent with show-new true.
					if(showNewMap.containsKey(folder.getId())&&!folder.isShowNew()){
						focusFolders.add(folder);
					}else{
						folder.setShowNew(true);
						focusFolders.add(folder);
					}
				}
			}
			ContentLoadTask task = new ContentLoadTask(AddFocusWebsiteActivity.this, 14, this);
			task.execute(focusFolders,-1);	
			intent.putParcelableArrayListExtra("listFolders", focusFolders);
		}
		// Hides the keyboard before finishing, then plays the left-to-right exit animation.
		AppUtils.hideSoftInputFromWindow(cancelLayout);
		finish();
		AppUtils.startAnimationLeftToRight(AddFocusWebsiteActivity.this);
	}

}
