/*
 * Fragment for picking website categories: a column of category rows beside a list of the chosen
 * category's sites. onCreate clears the static selection and refills it from
 * AdvanceSelectSiteActivity when the intent's sourceid equals currentsourceid. onCreateView builds
 * the layout once and requests categories. The reply is parsed into SiteCategory objects, and
 * showCategories adds one row per category, selects row 0 and fills the adapter with its children.
 * Ticking sites updates the badge on their row, and the complete button copies the selection back
 * before finishing.
 */
package dortadex.tyfu.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.WebsiteAdapter;
import dortadex.tyfu.android.adapter.WebsiteAdapter.ItemSelectListener;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.entity.SiteCategory;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.AdvanceSelectSiteActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteTypeFragment extends Fragment implements OnClickListener,ItemSelectListener,HttpRequestListener{
    private View rootView;
	private Activity activity;
	/**
	 * Height of each category row: 60dp converted to pixels in onCreate and used as the row's
	 * layout height.
	 */
	private int itemWidth;
	/**
	 * Read in updateScrolllayout and indexed by the row index modulo 5, so row styles repeat every
	 * five rows.
	 */
	private TypedArray titleBackgrounds;
	private TypedArray numBackgrounds;
	private TypedArray textColors;
	
	/**
	 * Value of the pos argument. Only 2 and 3 send a category request.
	 */
	private int position;
	/**
	 * Parsed categories, visible in the package so CategoryClickListener can fetch a row's
	 * children. Null until a reply is parsed.
	 */
	List<SiteCategory> categories;
	
	private LinearLayout categoryContainer;
	
	/**
	 * Shared with CategoryClickListener, which refreshes it whenever a category row is clicked.
	 */
	WebsiteAdapter siteAdapter;
	
	private Dialog loadingDialog;

	// 保存已经选中选项的名称
	public static List<String> selectedSiteIds = new ArrayList<String>();
	/**
	 * Being static, the selection outlives any one fragment instance. It is cleared in onCreate,
	 * on complete and on back.
	 */
	public static Map<String, String> selectedSiteNames = new HashMap<String, String>();
	private TextView completeButton;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt("pos");
		itemWidth = AppUtils.convertdipTopx(getActivity(), 60);
		siteAdapter=new WebsiteAdapter(getActivity(),this);
		// Starts from an empty selection so entries left by an earlier instance do not carry over.
		if (selectedSiteIds.size() > 0) {
			selectedSiteIds.clear();
			selectedSiteNames.clear();
        }
		
		// 来源与当前来源相同时，恢复已选的网站分类
		if (activity.getIntent().getIntExtra("sourceid", -1) == activity.getIntent()
				.getIntExtra("currentsourceid", -2)) {
			// The defaults -1 and -2 differ, so a missing extra never matches. The id list is
			// refilled from siteNames and the name map from siteIdToName, the same pairing the
			// complete button writes back.
			selectedSiteIds.addAll(AdvanceSelectSiteActivity.siteNames);
			selectedSiteNames.putAll(AdvanceSelectSiteActivity.siteIdToName);
		}
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once and then reused when the fragment's view is recreated, so
		// the categories are not requested again.
		if (rootView == null) {
			
			rootView = inflater.inflate(R.layout.dortadex_multilevel_site, null);
			
			LinearLayout ll_status=(LinearLayout) rootView.findViewById(R.id.ll_status);
			if(!DortadexApp.showStatusBar){
				ll_status.setVisibility(View.GONE);
			}
			
			LinearLayout ll_menu = (LinearLayout) rootView.findViewById(R.id.ll_menu);
			RelativeLayout rl_top = (RelativeLayout) rootView.findViewById(R.id.rl_top);
			categoryContainer = (LinearLayout) rootView.findViewById(R.id.ll_left);			
			ListView lv_site=(ListView) rootView.findViewById(R.id.lv_site);
			// Cleared so rows added later sit at child indexes equal to their tags, which
			// onItemSelect relies on when it calls getChildAt.
			categoryContainer.removeAllViews();
			completeButton=(TextView) rootView.findViewById(R.id.tv_complete);
			completeButton.setOnClickListener(this);
			lv_site.setAdapter(siteAdapter);
			requestCategories();
			ll_menu.setOnClickListener(this);
		}
		return rootView;
	}
	
	private void requestCategories() {
		// The dialog stays up until showCategories dismisses it. Only positions 2 and 3 send a
		// request, each with its own task id.
		loadingDialog = AppUtils.getDialog(getActivity(), "正在加载...");
		loadingDialog.show();
		if(2==position){
			RequestManager.getInstance().getWebsiteAndType(this, 177, position);
		}else if(3==position){
			RequestManager.getInstance().getWebsiteAndType(this, 178, position);
		}
	}
	@SuppressLint("NewApi")
	private void addCategoryView(int i){
	     // Builds one category row and tags it with index i, which click handling and
	     // changeCatgoryViewStatus read back.
	     View catgoryView=View.inflate(getActivity(), R.layout.adv_selectweb_category_list_item, null);
	     TextView nameView=(TextView)catgoryView.findViewById(R.id.tv_name);
	     TextView numView=(TextView)catgoryView.findViewById(R.id.tv_num);
	     catgoryView.setTag(i);
	     String name=categories.get(i).getText();
	     // Names longer than four characters are cut to their first four characters.
	     nameView.setText(name.length()>4?name.substring(0, 4):name);
	     // i % 5 cycles through the styles; for example, row 7 takes style 2.
	     nameView.setBackgroundDrawable(titleBackgrounds.getDrawable(i%5));
	     numView.setTextColor(textColors.getColorStateList(i%5));
	     numView.setBackgroundDrawable(numBackgrounds.getDrawable(i%5));
	     catgoryView.setOnClickListener(new CategoryClickListener(this));
	     catgoryView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,itemWidth));
	     categoryContainer.addView(catgoryView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_complete:
			// Completing with nothing selected shows a toast and keeps the screen open.
			if (selectedSiteIds.size() == 0) {
				CustomToast.makeText(activity, "请选择网站分类",
						0).show();
				return;
			}
			// Replaces the activity's saved selection instead of merging with it, then clears the
			// static lists so the next instance starts empty.
			AdvanceSelectSiteActivity.siteNames.clear();
			AdvanceSelectSiteActivity.siteIdToName.clear();
			AdvanceSelectSiteActivity.siteNames.addAll(selectedSiteIds);
			AdvanceSelectSiteActivity.siteIdToName.putAll(selectedSiteNames);
			selectedSiteIds.clear();
			selectedSiteNames.clear();
			getActivity().finish();
			AppUtils.startAnimationLeftToRight(activity);
			break;
		case R.id.ll_menu:
			selectedSiteIds.clear();
			selectedSiteNames.clear();
			// Back discards the selection and writes sourceid -1 into the intent. A later onCreate
			// with this intent restores the selection only if currentsourceid is also -1.
			activity.getIntent().putExtra("sourceid", -1);
			getActivity().finish();
			AppUtils.startAnimationLeftToRight(activity);
			break;
		}
	}
	
	
	private void showCategories(){
		// Runs after both success and error, so the loading dialog is closed first.
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		// With no categories, either null or an empty reply, no rows are built and the site list
		// stays as it was.
		if(categories==null || categories.size()==0){
			return;
		}
		// Rows are built first, then row 0 is highlighted and its children are shown.
		updateScrolllayout();
		changeCatgoryViewStatus(0);
		siteAdapter.notifyDataSetChanged(0,categories.get(0).getChildren());
	}
	
	
	public void updateScrolllayout() {
		try{
			// The typed arrays are needed only while rows take their drawables and colours, so
			// they are recycled in finally after the loop.
			titleBackgrounds = getResources().obtainTypedArray(R.array.category_titbg_arr);
		
			numBackgrounds = getResources().obtainTypedArray(R.array.category_numbg_arr);
			textColors=getResources().obtainTypedArray(R.array.category_tvcol_arr);
			for(int i=0;i<categories.size();i++){
				addCategoryView(i);
			}
			
		}finally{
			titleBackgrounds.recycle();
			textColors.recycle();
			numBackgrounds.recycle();
		}
	    
	}
	
	/**
	 * 改变当前分类选中和未选中状态
	 * @param index 当前选中位置
	 */
	public void changeCatgoryViewStatus(int index){
		// Only the row whose tag equals index is selected, and all others are cleared. An index
		// with no matching row leaves every row unselected.
		for (int i=0;i<categoryContainer.getChildCount();i++) {
			View view=categoryContainer.getChildAt(i);
		    int viewIndex=(Integer)(view.getTag());
		    if(viewIndex!=index)
		    	view.setSelected(false);
		    else
		    	view.setSelected(true);
		}
		
	}
	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		Logger.error("DortadexApp","——onCompleted = "+result.toString()+" "+this.getClass().getName());
		// Both task ids are parsed the same way into a list of SiteCategory. Any other id keeps
		// the previous list.
		int requestType=task.getTaskID();
		if(177==requestType){
			categories=JSON.parseArray(result.toString(),SiteCategory.class);
		}else if(178==requestType){
			categories=JSON.parseArray(result.toString(),SiteCategory.class);
		}
		showCategories();
	}

	@Override
	public void onError(HttpRequestTask task, Exception e) {
		// On error the dialog is closed, and any categories already loaded are shown again before
		// the toast appears.
		showCategories();
		CustomToast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void onItemSelect(int position,Object item) {
		int count=0;
		// Only ProvinceInfo items change the counts; other items are ignored.
		if(item instanceof ProvinceInfo){
			ProvinceInfo tempWebSite=(ProvinceInfo)item;
			View categoryView=categoryContainer.getChildAt(position);
			TextView countView=(TextView)categoryView.findViewById(R.id.tv_num);
			count=Integer.parseInt(countView.getText().toString().trim());
			if(tempWebSite.isChecked())
				count+=1;
			else
				count-=1;
			if(count<=0){
				countView.setVisibility(View.GONE);
				count=0;
			}else{
				countView.setVisibility(View.VISIBLE);
			}
			countView.setText(String.valueOf(count));

		}
		
	}
}
