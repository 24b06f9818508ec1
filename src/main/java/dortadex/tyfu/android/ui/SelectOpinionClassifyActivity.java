/*
 * Lets the user tick classification types in a list and returns the chosen ones to the caller. It
 * reads a type id and a comma-separated string of already selected ids from the intent, requests
 * the types for the stored user and that type id as task 217, and marks each returned item whose
 * id matches a preselected id before handing the list to the adapter. Completing returns the
 * selected ids under "oid" and their names under "om" with RESULT_OK; cancelling returns the
 * launch intent with RESULT_CANCELED.
 */
package dortadex.tyfu.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.adapter.SpecialClassifyAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.SelectableItem;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SelectOpinionClassifyActivity extends CommonActivity implements View.OnClickListener, HttpRequestListener {

	/**
	 * From the "id" extra, -1 when absent; it becomes the last path segment of the types request.
	 */
	private int typeId;
	private List<SelectableItem> classifyList = new ArrayList<SelectableItem>();
	SpecialClassifyAdapter adapter;
	/**
	 * Comma-separated ids such as "3,7", split into selectedIdArray in onCreate.
	 */
	private String selectedIds;
	private String[] selectedIdArray;
	private String selectedNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_opinion_classify);
		typeId = getIntent().getIntExtra("id", -1);
		selectedIds = getIntent().getStringExtra("oid");
		// Split once on commas; entries may keep surrounding spaces, which handleClassifyData
		// trims before comparing.
		selectedIdArray = selectedIds.split(",");
		initViews();
	}

	private void initViews() {
		LinearLayout mCancel = (LinearLayout) findViewById(R.id.cancel_ll);
		ListView classifyListView = (ListView) findViewById(R.id.lv_classify);
		TextView tv_complete = (TextView) findViewById(R.id.tv_complete);
		adapter = new SpecialClassifyAdapter(this);
		classifyListView.setAdapter(adapter);
		String userId = ConfigStore.getInstance().getStringKey("dortadex_account_id", "");
		// The request goes out while the list is still empty, with an empty user id when none is
		// stored; the adapter gets data only when the reply reaches handleClassifyData.
		RequestManager.getInstance().requestWebListData(this, 217,
				"user/" + userId + "/yq_types/" + typeId);
		classifyListView.setOnItemClickListener(new SelectOpinionClassifyItemClickListener(this));
		mCancel.setOnClickListener(this);
		tv_complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cancel_ll:
			setResult(RESULT_CANCELED, getIntent());
			finish();
			break;
		case R.id.tv_complete:
			StringBuilder sb = new StringBuilder();
			StringBuilder selectedNames = new StringBuilder();
			Intent data = new Intent();
			// Walks classifyList in server order, so ids and names follow the list order, not the
			// order in which items were ticked.
			for (SelectableItem sItem : classifyList) {
				if (sItem.isSelected()) {
					sb.append(sItem.getId()).append(",");
					selectedNames.append(sItem.getName()).append(" , ");
				}
			}
			// Drops the final comma: "3,7," becomes "3,7"; with nothing selected both extras are
			// empty strings.
			if (sb.length() > 0) {
				sb = sb.delete(sb.length() - 1, sb.length());
			}
			if (selectedNames.length() > 0) {
				// Removes the trailing separator: "A , B , " becomes "A , B".
				selectedNames = selectedNames.delete(selectedNames.length() - 3, selectedNames.length());
			}

			data.putExtra("oid", sb.toString());
			data.putExtra("om", selectedNames.toString());
			setResult(RESULT_OK, data);
			finish();
			AppUtils.startAnimationLeftToRight(this);

			break;
		}

	}

	@Override
	public void onCompleted(HttpRequestTask ht, Object res) {
		try {
			Logger.e("DortadexApp", "——onCompleted = " + res.toString() + " " + getClass().getName());
			int taskType = ht.getTaskID();
			switch (taskType) {
			case 217:
				handleClassifyData(res);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}

	}

	private void handleClassifyData(Object res) {

		JSONObject result = JSON.parseObject(res.toString());

		if (null != result) {
			boolean ret = result.getJSONObject("header").getBooleanValue("result");

			if (ret) {
				JSONObject body = result.getJSONObject("body");
				JSONArray types = body.getJSONArray("types");

				// Parses each element of body.types into a SelectableItem.
				List<SelectableItem> selectableItem = JSON.parseArray(types.toString(), SelectableItem.class);
				classifyList.clear();
				// For each preselected id the inner loop stops at the first item whose id, as
				// text, equals the trimmed id; " 7" trims to "7" and marks the item with id 7,
				// while ids with no matching item are ignored.
				if (selectedIdArray != null && selectedIdArray.length > 0) {
					for (String tmpId : selectedIdArray) {
						for (SelectableItem tmpItem : selectableItem) {
							if (tmpId.trim().equals(tmpItem.getId() + "")) {
								tmpItem.setSelected(true);
								break;
							}
						}
					}
				}

				// classifyList was cleared above, so a repeated reply replaces the items instead
				// of appending to them.
				classifyList.addAll(selectableItem);
				adapter.freshData(classifyList);
			}
		}
	}

	@Override
	public void onError(HttpRequestTask ht, Exception error) {

	}

	@Override
	public Context getContext() {
		
		return null;
	}

}
