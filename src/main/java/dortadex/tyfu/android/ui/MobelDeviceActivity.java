/*
 * Lists the devices bound to the account and shows how many more may be added, against a maximum
 * the server sends. onCreate hands the shared deviceList to the adapter and requests the list with
 * task ID 194. onCompleted refills the list from that response and updates the notice text. When
 * task 196 completes, it removes the device that setDeleteDevice marked earlier, and it signs the
 * user out if that device's username equals the stored current phone number. After every
 * completion, the empty view is shown or hidden to match the list.
 */
package dortadex.tyfu.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.adapter.MobileDeviceAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.entity.UserAccount;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.DeviceDialog;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.List;

public class MobelDeviceActivity extends CommonActivity implements View.OnClickListener,HttpRequestListener{
   TextView noticeText;
   /**
    * The adapter holds this same list instance, so the list is cleared and refilled in place
    * rather than replaced, and notifyDataSetChanged then redraws it.
    */
   List<UserAccount> deviceList = new ArrayList<UserAccount>();
   MobileDeviceAdapter deviceAdapter;
   /**
    * Comes from the response field maxdevice and stays 0 until the first successful 194 response,
    * so an early tap on the notice sees 0 - 0 == 0 and refuses to add.
    */
   int maxDevices;
   private View emptyView;
   private View loadingView;
   private Dialog progressDialog;
   /**
    * Set through setDeleteDevice and read only when task 196 completes; it stays null until
    * something marks a device.
    */
   private UserAccount pendingDeleteDevice;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobeldevice);
		ListView list = (ListView)findViewById(R.id.mobel_list);
		LinearLayout cancelLayout = (LinearLayout)findViewById(R.id.cancel_ll);
		ImageView cancel = (ImageView)findViewById(R.id.cancel);
		noticeText = (TextView)findViewById(R.id.mobel_notice);
		loadingView = findViewById(R.id.ll_pb);
		emptyView = findViewById(R.id.ll_base_empty_view);
		View refreshView = findViewById(R.id.mobel_refresh);
        deviceAdapter = new MobileDeviceAdapter(this,deviceList);
        list.setAdapter(deviceAdapter);
        // The request goes out before the click listeners are attached; its result comes back
        // through onCompleted or onError, because this activity is the listener.
        getDateFromServer();
		cancelLayout.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		noticeText.setOnClickListener(this);
		refreshView.setOnClickListener(this);
	}
	
	
	
	public void getDateFromServer(){
		// Passes this activity as the listener; 194 is the task ID that onCompleted switches on to
		// parse the device list.
		RequestManager.getInstance().getMobelDevice(this, 194);
	}
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			 AppUtils.startAnimationLeftToRight(this);
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		int taskID = task.getTaskID();
		try{
		Logger.i("DortadexApp", "——onCompleted = " + result.toString() + " " +this.getClass().getSimpleName());
		if(result.toString() != null){
			// Both branches read from Body.Response. If either level is missing, the call throws,
			// and the catch hides the notice and shows a network-error toast.
			JSONObject json = JSON.parseObject(result.toString()).getJSONObject("Body").getJSONObject("Response");
			switch (taskID) {
			case 194:
				if(json.getBooleanValue("result")){
				// Clearing and then calling addAll keeps the reference the adapter holds valid,
				// unlike assigning a new list.
				deviceList.clear();
				List<UserAccount> deviceListTemp = JSON.parseArray(json.getJSONArray("virtual").toString(), UserAccount.class);
				deviceList.addAll(deviceListTemp);
				deviceAdapter.notifyDataSetChanged();
				maxDevices = json.getIntValue("maxdevice");
				noticeText.setVisibility(View.VISIBLE);
				// Remaining slots are maxdevice minus the list size: 5 and 3 gives the text for 2
				// more. A result of 0 or a negative one shows the limit-reached text instead.
				if(maxDevices - deviceList.size() > 0){
					noticeText.setText("还能添加"+ (maxDevices - deviceList.size())+"个设备，点击添加");
				}else{
					noticeText.setText("设备已经达到最大数");
				}
				}else{
					// A false result hides the notice, which also removes its click entry point
					// for adding a device.
					noticeText.setVisibility(View.GONE);
				}
				break;
				
			case 196:
				// Here result is compared as the string "success", while the 194 branch reads it
				// as a boolean. Nothing is removed unless a device was marked with
				// setDeleteDevice.
				if("success".equals(json.getString("result")) && pendingDeleteDevice != null){
					deviceList.remove(pendingDeleteDevice);
					CustomToast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
					deviceAdapter.notifyDataSetChanged();
					if(maxDevices - deviceList.size() > 0){
						noticeText.setText("还能添加"+ (maxDevices - deviceList.size())+"个设备，点击添加");
						}else{
						noticeText.setText("设备已经达到最大数");
						}
					 String testPhone = 
					ConfigStore.getInstance(). getStringKey("dortadex_conf_current_phonenumber", "");
					System.out.println(testPhone+"  "+pendingDeleteDevice.getUsername());
					// An empty username skips the comparison. A match means the device being
					// deleted is this phone, so the user is sent to login.
					if(!TextUtils.isEmpty(pendingDeleteDevice.getUsername()))
					if(testPhone.equals(pendingDeleteDevice.getUsername())){
						jumpToLoginActivity();
						// The finally block still runs on this return, but the loading-view line
						// after the try is skipped and the progress dialog is not closed here.
						return;
					}
				}
				// Also reached when the delete result is not "success", so the progress dialog
				// closes in either case unless the sign-out path returned.
				closeProgressDialog();
				break;
			}
		}
		}catch(Exception e){
			e.printStackTrace();
			noticeText.setVisibility(View.GONE);
			CustomToast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
		}finally{
			// Runs after success, a false result or an exception, so the empty view always follows
			// the current list size.
			if (deviceList.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
		loadingView.setVisibility(View.GONE);
	
	}
	
	/**
	 * Turns off auto-login, stops push, clears the database manager, then starts LoginActivity
	 * with NEW_TASK and CLEAR_TASK so the existing back stack is discarded. It also passes the
	 * isSetting extra as true.
	 */
	public void jumpToLoginActivity(){
		ConfigStore.getInstance().setBooleanKey("dortadex_conf_is_auto_login", false);
		//停止推送
		PushManager.stopWork(this);
		DatabaseManager.getInstance().clearManager(this);
		final Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.putExtra("isSetting", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
	
	
	/**
	 * Must run before the delete response arrives, because the 196 branch ignores the response
	 * while this field is null.
	 */
	public void setDeleteDevice(UserAccount account){
		this.pendingDeleteDevice = account;
	}
	


	@Override
	public void onError(HttpRequestTask task, Exception exception) {
		// Hides the notice so no add action is offered after a failed request, and closes any
		// delete progress dialog that may be showing.
		CustomToast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
		loadingView.setVisibility(View.GONE);
		noticeText.setVisibility(View.GONE);
		closeProgressDialog();
	}

	@Override
	public Context getContext() {
		return this;
	}



	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			this.finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		case R.id.ll_base_empty_view:
			// A tap on the empty view retries: it swaps the empty view for the loading view, then
			// requests again.
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			getDateFromServer();
			break;
         
		case R.id.mobel_refresh:
			loadingView.setVisibility(View.VISIBLE);
			getDateFromServer();
			break;
		case R.id.mobel_notice:
			// Only the exact zero case is blocked; any other difference opens the add dialog.
			if(maxDevices - deviceList.size() == 0){
				CustomToast.makeText(this, "设备已达到最大数，不能再添加", Toast.LENGTH_SHORT).show();
				return;
			}
			DeviceDialog dialog = new DeviceDialog(MobelDeviceActivity.this, null);
			// What happens after the add dialog closes is left to AddDeviceDismissListener, which
			// is given both this activity and the dialog.
			dialog.setOnDismissListener(new AddDeviceDismissListener(this,dialog));
			dialog.show();
			break;
		}
	}
	
	
	   /**
	    * Builds the dialog lazily on first use and reuses the same instance on later calls.
	    */
	   public void showProgressDialog() {
		        if (null == this.progressDialog) {
		            this.progressDialog = AppUtils.getDialog(getContext(), "正在删除，请稍后...");
		        }

		        this.progressDialog.show();
		    }

		    /**
		     * 关闭加载动画
		     */
		    public void closeProgressDialog() {
		        // Does nothing when no dialog was ever built or it is already hidden, so onError
		        // and the 196 branch can call it unconditionally.
		        if (null != this.progressDialog && this.progressDialog.isShowing()) {
		            this.progressDialog.dismiss();
		        }
		    }

}
