/*
 * Lets the user pick websites grouped by category and returns the choice with RESULT_OK; the
 * starting choice comes from the "selected" extra. onCreate seeds selectedItems by id and sets the
 * toggle state, and iniView builds the screen and fires request 177. onCompleted then parses the
 * categories, counts their real children into totalChildCount and puts a select-all entry at the
 * front of each category. onDataReady builds the left category column and shows category 0. As the
 * adapter reports clicks, onItemSelect keeps selectedItems and each category's count badge in
 * step, and the toggle and complete buttons both compare selectedItems.size() with
 * totalChildCount.
 */
package dortadex.tyfu.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.WebsiteSelectAdapter;
import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.entity.SiteCategory;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectWebClassifyActivity extends Activity implements View.OnClickListener,
		WebsiteSelectAdapter.SelectionListener, HttpRequestListener {
    
	/**组装标题*/
	private LinearLayout categoryLayout;
	/**标题背景*/
	private TypedArray titleBgs;
	/**
	 * Badge backgrounds and badge text colours for each category, indexed by position % 5; they
	 * are only usable inside updateScrolllayout, which recycles them.
	 */
	private TypedArray numBgs;
	private TypedArray textColors;
	/**选择adapter*/
	WebsiteSelectAdapter adapter;
	/**所有分类*/
	List<SiteCategory> categories;
	/**
	 * Chosen sites keyed by id; onItemSelect never stores select-all entries (id "0"), and
	 * incoming ids that match no loaded child stay here and still count toward the size.
	 */
	public Map<String,ProvinceInfo> selectedItems = new HashMap<String,ProvinceInfo>();
	
	private Intent intent;
	private int itemHeight;
	/**总数*/
	private int totalChildCount = 0;
	private Dialog loadingDialog;
	private TextView completeButton;
	/**改变“启用”、“排除”状态的cb*/
	private ImageView startUsingButton;
	/**
	 * A value of -1, which is also the default when the extra is absent, selects the toggle
	 * button; any other value leaves it unselected.
	 */
	private int webClassIsOpen;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		intent = getIntent();
		List<ProvinceInfo> selected = (List<ProvinceInfo>)intent.getSerializableExtra("selected");
		if(selected != null && selected.size() > 0){
			for (ProvinceInfo provinceInfo : selected) {
				selectedItems.put(provinceInfo.getId(), provinceInfo);
			}
		}
		webClassIsOpen = intent.getIntExtra("webClassIsOpen", -1);
		// Fixed height of each category row in the left column: 60dp converted to pixels.
		itemHeight = AppUtils.convertdipTopx(this, 60);
		adapter = new WebsiteSelectAdapter(this, this);
		
		// iniView assigns startUsingButton and starts the request, so the button state can only be
		// set after it returns.
		iniView();
		/**页面一加载进来的时候设置按钮的状态*/
		startUsingButton.setSelected(webClassIsOpen == -1 ? true : false);
	}
	
	public void iniView() {
		setContentView(R.layout.dortadex_multilevel_site);
		
		LinearLayout statusBar = (LinearLayout)findViewById(R.id.ll_status);
		if(!DortadexApp.showStatusBar){
			statusBar.setVisibility(View.GONE);
		}
		
		/**改变“启用”、“排除”状态的cb*/
		startUsingButton = (ImageView)findViewById(R.id.cb_start_using);
		startUsingButton.setOnClickListener(this);
        
		LinearLayout header = (LinearLayout)findViewById(R.id.ll_menu);
		RelativeLayout top = (RelativeLayout)findViewById(R.id.rl_top);
		/**组装标题*/
		categoryLayout = (LinearLayout)findViewById(R.id.ll_left);
		ListView listview = (ListView)findViewById(R.id.lv_site);
		// Clears the column so that it holds only the rows added by updateScrolllayout, whose tags
		// equal their category index; other methods look categories up by child index.
		categoryLayout.removeAllViews();
		
		completeButton = (TextView)findViewById(R.id.tv_complete);
        completeButton.setOnClickListener(this);
        
        listview.setAdapter(adapter);
		
		loadWebsites();
		
		header.setOnClickListener(this);
	}
	
	/**加载所有分类*/
	private void loadWebsites() {
		// The dialog stays up until onDataReady runs, which is reached from both onCompleted and
		// onError.
		loadingDialog = AppUtils.getDialog(this, "正在加载...");
		loadingDialog.show();
		// Task id 177 is the id onCompleted checks before parsing; the reply comes back through
		// this activity's HttpRequestListener callbacks.
		RequestManager.getInstance().getWebsiteAndType(this, 177, 7);
		
	}
	
	/**组装view*/
	@SuppressLint("NewApi")
    private void addCategoryView(int position){
		View itemView = View.inflate(this, R.layout.adv_selectweb_category_list_item, null);
		TextView titleview = (TextView)itemView.findViewById(R.id.tv_name);
		TextView numview = (TextView)itemView.findViewById(R.id.tv_num);
		// The tag holds the category index, which changeCatgoryViewStatus and onItemSelect read
		// back.
		itemView.setTag(position);
		
		String title = categories.get(position).getText();
		// Titles longer than four characters are cut to their first four.
		titleview.setText(title.length()>4?title.substring(0,4):title);
		// Styles cycle through five entries, so category 7 uses index 7 % 5 = 2.
		titleview.setBackgroundDrawable(titleBgs.getDrawable(position % 5));
		numview.setTextColor(textColors.getColorStateList(position % 5));
		numview.setBackgroundDrawable(numBgs.getDrawable(position % 5));
		int selectCount = categories.get(position).getChildrenSelectCount();
		numview.setText(selectCount+"");
		// The badge is made visible here only when this category already has selected children.
		if(selectCount > 0){
			numview.setVisibility(View.VISIBLE);
		}
		
		itemView.setOnClickListener(new SelectWebClassifyClickListener(this));
		
		itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		categoryLayout.addView(itemView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_menu:
			setResult(Activity.RESULT_CANCELED, intent);
			this.finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		case R.id.tv_complete:
			List<ProvinceInfo> infos = new ArrayList<ProvinceInfo>();
			// When every child is selected, or more ids are held than children exist, an empty
			// list goes back instead of the full set: 7 of 7 selected gives an empty list, while 3
			// of 7 gives those 3.
			if(totalChildCount > selectedItems.size()){
				infos.addAll(selectedItems.values());
				
			}
			intent.putExtra("selected", (Serializable)infos);
			// A selected button maps back to -1 and an unselected one to 0, matching how
			// webClassIsOpen was read in onCreate.
			intent.putExtra("webClassIsOpen",startUsingButton.isSelected() ? -1 : 0);
			setResult(Activity.RESULT_OK, intent);
			finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		case R.id.cb_start_using:
			// The button flips only while some but not all sites are chosen; with none chosen, or
			// with all chosen (for example 7 of 7), it shows a toast and keeps its state.
			if(totalChildCount > selectedItems.size() && selectedItems.size() > 0){
				startUsingButton.setSelected(startUsingButton.isSelected() ? false : true);
			}else if(selectedItems.size() == 0){
				CustomToast.makeText(this, "排除项不能为空", Toast.LENGTH_LONG).show();
			}else{
				CustomToast.makeText(this, "不能排除所有选中项", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
    public void onCompleted(HttpRequestTask task, Object result) {
	    Logger.e("DortadexApp", "——onCompleted = "+result.toString()+" "+getClass().getName());
		// Other task ids skip parsing, but onDataReady still runs so the dialog is closed.
		if (177 == task.getTaskID()) {
			categories = JSON.parseArray(result.toString(), SiteCategory.class);
		if (categories != null && categories.size() > 0) {
                for (SiteCategory siteCategory : categories) {
	                // This runs before addSelectAllItems inserts its entries, so select-all rows
	                // are not counted.
	                totalChildCount += siteCategory.getChildren().size();
                }
		
			addSelectAllItems();
		
		}
		}
		
		onDataReady();
    }
	@Override
    public void onError(HttpRequestTask task, Exception e) {
		onDataReady();
		CustomToast.makeText(this, "加载失败", Toast.LENGTH_LONG).show();

    }

	/**
	 * With no categories it only closes the dialog; otherwise it builds the column, highlights
	 * category 0 and hands that category's children to the list adapter.
	 */
	private void onDataReady() {
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		if(categories == null || categories.size() == 0){
			return;
		}
		updateScrolllayout();
		changeCatgoryViewStatus(0);
		adapter.notifyDataSetChanged(0, categories.get(0).getChildren());
	}
	
	public void updateScrolllayout() {
		// addCategoryView reads these TypedArrays, so every row must be added before the finally
		// block recycles them.
		try {
			titleBgs = SelectWebClassifyActivity.this.getResources().obtainTypedArray(R.array.category_titbg_arr);
			numBgs = SelectWebClassifyActivity.this.getResources().obtainTypedArray(R.array.category_numbg_arr);
			textColors = SelectWebClassifyActivity.this.getResources().obtainTypedArray(R.array.category_tvcol_arr);
			for(int j = 0; j < categories.size(); j++) {
				addCategoryView(j);
			}
		}finally{
			titleBgs.recycle();
			textColors.recycle();
			numBgs.recycle();
		}
	}
	
	/**
	 * Selects exactly the row whose tag equals pos and clears all the others; each child must
	 * carry an Integer tag.
	 */
	public void changeCatgoryViewStatus(int pos) {
		int count = categoryLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View c = categoryLayout.getChildAt(i);
			int tag = (Integer) c.getTag();
			if (tag != pos) {
				c.setSelected(false);
			} else {
				c.setSelected(true);
			}
		}
	}
	
	@Override
    public Context getContext() {
	    return null;
    }

	/**全选添加在每一类的最前面*/
	private void addSelectAllItems(){
		// Gathers every real child across all categories, so each incoming id can be matched
		// against them and stop at its first match.
		List<ProvinceInfo> tempItems = new ArrayList<ProvinceInfo>();
		for (SiteCategory siteCategory : categories) {
			if(siteCategory.getChildren() != null && siteCategory.getChildren().size() > 0){
				tempItems.addAll(siteCategory.getChildren());
			}
		}
		Set<String> keySet = selectedItems.keySet();
		for (String id : keySet) {
			for (ProvinceInfo provinceInfo : tempItems) {
				if(id.equals(provinceInfo.getId())){
					provinceInfo.setChecked(true);
					break;
				}
			}
		}
		
		// getChildrenSelectCount is read before the select-all row is inserted, so only real
		// children are compared; for example, 4 of 4 checked makes the new row start checked.
		for (SiteCategory siteCategory : categories) {
			
			int selectedCount = siteCategory.getChildrenSelectCount();
			int allCount = siteCategory.getChildren().size();
			if(allCount > 0){
				/**全选*/
				ProvinceInfo selectInfo = new ProvinceInfo();
				// Id "0" marks a select-all row, and onItemSelect branches on it.
				selectInfo.setId("0");
				selectInfo.setF_parent_id(siteCategory.getF_parent_id());
				selectInfo.setText("全选");
				selectInfo.setChecked(selectedCount == allCount ? true : false);
				siteCategory.getChildren().add(0, selectInfo);
			}
		}
	}
	
	@Override
	public boolean isCanntbeSelected(int clickCategory, boolean isSelect) {
		
		if(isSelect){
			if(!startUsingButton.isSelected() || selectedItems.size() + clickCategory < totalChildCount){
				return false;
			}
			return true;
		}else{
			if(!startUsingButton.isSelected() || selectedItems.size() + clickCategory > 0){
				return false;
			}
			return true;
		}
	}

	@Override
	public void onItemSelect(int clickCategory, Object item) {
		if (item instanceof ProvinceInfo) {
			ProvinceInfo info = (ProvinceInfo) item;
			boolean isSelect = info.isChecked();
			/**添加或者移除*/
			View itemView = categoryLayout.getChildAt(clickCategory);
			/**分类的tag值*/
			int tag = (Integer) itemView.getTag();
			TextView textview = (TextView) itemView.findViewById(R.id.tv_num);
			String selectCount = textview.getText().toString().trim();
			// Starts from the number shown on the badge, which addCategoryView and this method
			// write as a plain integer.
			int selectedChildCount = Integer.parseInt(selectCount);
			if("0".equals(info.getId())){
				List<ProvinceInfo> children = categories.get(tag).getChildren();
				if(isSelect){
					// The children list includes the select-all row itself, hence the minus one: 6
					// entries give a count of 5.
					selectedChildCount = children.size() -1;
					for (ProvinceInfo _info : children) {
						if(!"0".equals(_info.getId()))
							selectedItems.put(_info.getId(), _info);
					}
				}else{
					for (ProvinceInfo _info : children) {
						if(!"0".equals(_info.getId()))
							selectedItems.remove(_info.getId());
					}
					selectedChildCount = 0;
				}
			}else{
				if (isSelect) {
					selectedChildCount++;
					selectedItems.put(info.getId(), info);
				} else {
					selectedChildCount--;
					selectedItems.remove(info.getId());
				}
			}
			// Clamping keeps the badge from showing a negative count, and a count of zero hides
			// it.
			if(selectedChildCount <= 0){
				selectedChildCount = 0;
				textview.setVisibility(View.GONE);
			}else{
				textview.setVisibility(View.VISIBLE);
			}
			textview.setText(String.valueOf(selectedChildCount));
        }
	}
}
