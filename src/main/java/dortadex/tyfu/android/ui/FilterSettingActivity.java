/*
 * Lets the user switch filter classes on and off and returns the switched-off ids to the caller.
 * The classes come either from the "request_list" extra or from a request with task id 234.
 * sortData reorders them so each top-level class is followed by its children, forces top-level
 * classes selected and counts selections. Select-all and update logic compare selectedCount
 * against the list size. back joins the ids of unselected child classes with commas into
 * FILTER_IDS_KEY and finishes with RESULT_OK.
 */
package dortadex.tyfu.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import dortadex.tyfu.android.adapter.FilterAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.entity.FilterClass;
import dortadex.tyfu.android.entity.UserFavorite;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FilterSettingActivity extends CommonActivity implements
		OnClickListener, HttpRequestListener {

	private LinearLayout cancelLayout;
	private TextView selectAllText;
	private ListView filterListView;
	FilterAdapter filterAdapter;
	public static final String FILTER_IDS_KEY="FILTER_IDS";
	public static final String FIRST_SETTING_KEY = "isFirstSettingFilter";
	
	/**
	 * Child classes grouped by f_parent_id, rebuilt by each sortData call.
	 */
	private Map<Integer, List<FilterClass>> childrenByParent;
	private List<FilterClass> topLevelClasses;
	/**
	 * Top-level classes can't be deselected, so clearing all leaves exactly this many selected.
	 */
	private int topLevelCount;
	/**
	 * Only sortData, toggleSelectAll and the reset before a parse change it.
	 */
	int selectedCount;

	/**
	 * Static, so its value is shared by every instance of this screen.
	 */
	public static boolean allSelected = true;
	ArrayList<FilterClass> filterClasses = new ArrayList<FilterClass>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dortadex_filter_setting);
		
		filterClasses = getIntent().getParcelableArrayListExtra("request_list");
		if (filterClasses != null) {
			sortData();
		}
		initViews();
		
		// Fetches the list only when none came with the intent.
		if (filterClasses == null) {
			RequestManager.getInstance().requestFilterList(this, 234);
		} else {
			filterAdapter.setData(filterClasses);
		}
	}

	private void initViews() {
		cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);
		filterListView = (ListView) findViewById(R.id.lv_classfilter);
		selectAllText = (TextView) findViewById(R.id.tv_selectAll);

		filterAdapter = new FilterAdapter(this);
		filterListView.setAdapter(filterAdapter);

		cancelLayout.setOnClickListener(this);
		selectAllText.setOnClickListener(this);

		if (filterClasses == null || filterClasses.size() == 0) {
			selectAllText.setText("全选");
			CustomToast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
		} else {
			updateSelectAllText();
		}
		filterListView.setOnItemClickListener(new FilterItemClickListener(this));
	}
	
	final void updateSelectAllText() {
		// True only when every row is selected; for example 3 top-level and 5 child classes with 6
		// selected gives false and shows "全选".
		allSelected = selectedCount == filterClasses.size();
		selectAllText.setText(allSelected ? "取消全选" : "全选");
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		try {
			Logger.e("DortadexApp", "——onCompleted = " + result.toString()
					+ " " + getClass().getName());
			if (task.getTaskID() == 234) {
				parseFilterList(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}
	
	// Reply of filterKWS: Body.Response.dictkws lists the filters, fkw.fids the ids switched off
	// (the "request_id" extra, when given, wins).
	private void parseFilterList(Object result) {
		JSONObject response = JSON.parseObject(result.toString()).getJSONObject("Body").getJSONObject("Response");
		filterClasses = new ArrayList<FilterClass>(JSON.parseArray(response.getJSONArray("dictkws").toString(), FilterClass.class));
		String offIds = getIntent().getStringExtra("request_id");
		UserFavorite favorite = response.getObject("fkw", UserFavorite.class);
		if (offIds == null && favorite != null) {
			offIds = favorite.getFids();
		}
		// With no ids at all, String.valueOf yields "null", which matches no numeric id, so every
		// class starts selected.
		List<String> off = Arrays.asList(String.valueOf(offIds).split(","));
		for (FilterClass fc : filterClasses) {
			fc.setSelected(!off.contains(String.valueOf(fc.getId())));
		}
		// Reset because sortData only increments the count.
		selectedCount = 0;
		sortData();
		filterAdapter.setData(filterClasses);
		updateSelectAllText();
	}

	@Override
	public void onError(HttpRequestTask task, Exception error) {
		Logger.e("DortadexApp", "——onError = " + error.toString() + " "
				+ getClass().getName());
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			back();
			break;
		case R.id.tv_selectAll:
			toggleSelectAll();
			break;
		default:
			break;
		}
	}
	
	private void toggleSelectAll() {
		if (!allSelected) {
			if (filterClasses != null && filterAdapter != null) {
				for (int i = 0; i < filterClasses.size(); i++) {
					filterClasses.get(i).setSelected(true);
				}
				selectedCount = filterClasses.size();
				selectAllText.setText("取消全选");
				allSelected = true;
				filterAdapter.notifyDataSetChanged();
			}
		} else {
			if (filterClasses != null && filterAdapter != null) {
				for (int i = 0; i < filterClasses.size(); i++) {
					// Top-level rows (f_parent_id 0) stay selected, which is why the count falls
					// to topLevelCount.
					if (filterClasses.get(i).getF_parent_id() != 0) {
						filterClasses.get(i).setSelected(false);
					}
				}
				selectedCount = topLevelCount;
				selectAllText.setText("全选");
				allSelected = false;
				filterAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void back() {
		StringBuilder builder = new StringBuilder();
		Intent intent = new Intent();// 创建Intent对象
	
		if (filterClasses != null && filterClasses.size() > 0) {
			for (FilterClass fc : filterClasses) {
				// Only child classes are reported; for example, unselected children 11 and 14
				// produce "11,14".
				if (!fc.isSelected()&&fc.getF_parent_id()!=0) {
					builder.append(fc.getId()).append(",");
				}
			}
		}
		if(builder.length()>0) {
			builder.delete(builder.length()-1, builder.length());
		}
		intent.putExtra(FILTER_IDS_KEY, builder.toString());
		setResult(Activity.RESULT_OK, intent);
		finish();
		AppUtils.startAnimationLeftToRight(FilterSettingActivity.this);			
	}

	@Override
	public void onBackPressed() {
		back();
		// back has already set the result and finished before the default handling runs.
		super.onBackPressed();
	}
	
	/**
	 * Children whose parent id matches no top-level class are grouped but never copied back, so
	 * they drop out of filterClasses.
	 */
	public void sortData() {
		topLevelClasses = new ArrayList<FilterClass>();
		childrenByParent = new ArrayMap<Integer, List<FilterClass>>();
		
		for (FilterClass fc : filterClasses) {
			int parentId = fc.getF_parent_id();
			if (parentId == 0) {
				// Forced selected before the count below, so top-level classes always count as
				// selected.
				fc.setSelected(true);
				topLevelClasses.add(fc);
			} else {
				if (childrenByParent.containsKey(parentId)) {
					childrenByParent.get(parentId).add(fc);
				} else {
					List<FilterClass> children = new ArrayList<FilterClass>();
					children.add(fc);
					childrenByParent.put(parentId, children);
				}
			}
			if (fc.isSelected()) {
				selectedCount++;
			}
		}
		
		topLevelCount = topLevelClasses.size();
		// filterClasses is refilled in place, in top-level order with each parent's children right
		// after it.
		filterClasses.clear();
		for (FilterClass fc : topLevelClasses) {
			filterClasses.add(fc);
			if (childrenByParent.containsKey(fc.getId())) {
				filterClasses.addAll(childrenByParent.get(fc.getId()));
			}
		}
	}
}
