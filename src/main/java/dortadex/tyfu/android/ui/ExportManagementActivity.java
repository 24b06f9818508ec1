/*
 * Drives an export screen whose list lives in a ListExportView and whose folder filter is a
 * dropdown popup. On create it queues LocalNavigationTask, sets up the list adapter and selects
 * model -1. The shared folders list is filled in place when a request with task id 105 completes:
 * a synthetic entry with id -1 comes first, then the parsed menu. The popup is built once over
 * that same list, so later refills show up in it. Failures show a toast chosen by whether any
 * folders have loaded yet.
 */
package dortadex.tyfu.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.FolderPopupWindow;
import dortadex.tyfu.android.viewext.ListExportView;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ExportManagementActivity extends Activity implements
		View.OnClickListener, HttpRequestListener {

	private LinearLayout cancelLayout;
	private ListExportView listExportView;
	private ImageView chooseIcon;
	private RelativeLayout outLayout;
	private TextView titleView;
	
	/**
	 * Null until the first tap on the chooser icon; showFolderDropDown then creates it and reuses
	 * it on every later tap.
	 */
	FolderPopupWindow folderPopup;

	public ExportManagementActivity() {
		folderPopup=null;
	}
	
	/**
	 * Handed by reference to the popup, so onCompleted clears and refills this list instead of
	 * replacing it.
	 */
	List<Folder> folders=new ArrayList<Folder>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dortadex_export_manager);

		initViews();
		initData();
	}

	private void initViews() {
		titleView=(TextView) findViewById(R.id.title);
		titleView.setText("导出管理");
		cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);
		cancelLayout.setOnClickListener(this);
		chooseIcon = (ImageView) findViewById(R.id.iv_model_chose);
		chooseIcon.setOnClickListener(this);
		listExportView = (ListExportView) findViewById(R.id.list_export_view);
		listExportView.setKeywordSearchEditVisibility(View.VISIBLE);
		outLayout=(RelativeLayout) findViewById(R.id.rl_outlayout);
	}

	private void initData() {
		
		getNavigationLocalData();
		// The adapter is set up before getExportInfo passes the model id into the view.
		listExportView.initAdapter(0,0);
		getExportInfo(-1);
	}
	
	public void getNavigationLocalData()
	{
		TaskExecutor2.getInstance().addTask(new LocalNavigationTask(this));
	}
	
	/**
	 * Task id 105 here is the case that onCompleted parses; for example, account "138" gives the
	 * path "tag/138", and a missing account gives "tag/".
	 */
	public void getNavigationOnlineData()
	{
		String account=ConfigStore.getInstance().getStringKey(
				"dortadex_conf_current_phonenumber", "");
		RequestManager.getInstance().requestNavigationListData(this,
				105, "tag/"+account);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			finish();
			AppUtils.startAnimationLeftToRight(ExportManagementActivity.this);
			break;
		case R.id.iv_model_chose:
			// Refreshes the list before the folder dropdown opens over outLayout.
			listExportView.notifyDataSetChanged();
			showFolderDropDown();
			break;
		default:
			break;
		}
	}
	public void getExportInfo(int modelId) {
	
		// Any id of zero or below becomes -1, the id of the synthetic all-folders entry; for
		// example 0 gives -1 and 7 stays 7.
		int curentModelId=modelId<=0? -1:modelId;
		listExportView.setCurentModelId(curentModelId);
	}
	private void showFolderDropDown()
	{
		if(folderPopup==null)
		{
			folderPopup=new FolderDropDownPopup(this, this,folders);
		}
		folderPopup.showAsDropDown(outLayout,0,0);
	}
	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		try {
			Logger.e("DortadexApp", "——onCompleted = "
					+ result.toString() + " " + getClass().getName());
			int requestType = task.getTaskID();
			if (result!= null)
			{
				JSONObject obj=JSON.parseObject(result.toString());
				switch (requestType) {
				case 105:
					// A reply without "body" throws here, and the catch below passes the exception
					// to ErrorHandler.
					JSONArray actionArray0 = obj.getJSONObject("body").getJSONArray(
							"menu");
					if (actionArray0 != null) {
						List<Folder> array=JSON.parseArray(actionArray0.toString(), Folder.class);
						// Clearing first means a repeated 105 reply replaces the folders instead
						// of duplicating them, with the id -1 entry always at index 0.
						folders.clear();
						Folder folderAll=new Folder();
						folderAll.setName("全部");
						folderAll.setId(-1);
						folders.add(folderAll);
						folders.addAll(array);
					}
					break;
				default:
					break;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
		
	}

	@Override
	public void onError(HttpRequestTask task, Exception error) {
		  // Ignores calls that carry no task.
		  if (task != null) {
			updateErrorView(true);
		  }
	}
	
	public void updateErrorView(boolean isException)
	{
		// An empty list means nothing has loaded, so the toast names the cause; once folders
		// exist, a generic load-failure toast is shown.
		if(folders.size()==0)
		{
			if(isException)
			{
				CustomToast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
			}
			else
			{
				CustomToast.makeText(this, R.string.data_error, Toast.LENGTH_SHORT).show();
			}
			
		}
		else
		{
			CustomToast.makeText(this, R.string.load_data_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

}
