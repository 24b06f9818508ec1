/*
 * Third page of RecommendActivity's setup, where the user ticks which content areas to follow. It
 * keeps region, nature and industry values pushed in by the earlier pages through setRegionId and
 * setProperty, and commit sends them with the ticked ids as request 140. On success, when reached
 * from settings, it saves the choices to ConfigStore and asks the user to log out; otherwise it
 * sends request 151 and, when that succeeds, saves the choices and opens BaseActivity. The single
 * dialog field is shown by initDialog and cancelled by whichever reply or error arrives.
 */
package dortadex.tyfu.android.viewext;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.FunctionGridAdapter;
import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.entity.MenuItem2;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.ui.RecommendActivity;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class RecommendThreeView extends LinearLayout implements View.OnClickListener, HttpRequestListener {

	private RecommendActivity activity;
	private List<MenuItem2> functionItems;
	private FunctionGridAdapter functionAdapter;
	
	private Dialog dialog;
	
	/**
	 * Default to -1 until the earlier pages call setRegionId or setProperty; they are sent as they
	 * are, even if never set.
	 */
	private int regionId = -1, isWord = -1, isCountry = -1, property = -1;
	/**
	 * Comma-joined ids of the ticked items, set on commit and later written to ConfigStore by
	 * handleJMP.
	 */
	private String selectedIds;
	/**
	 * Chooses the post-save path: true prompts for logout, false requests 151 and opens the main
	 * screen.
	 */
	private boolean fromSetup;

	public RecommendThreeView(Context context, boolean fromSetup) {
		super(context);
		activity = (RecommendActivity) context;
		this.fromSetup = fromSetup;
		initView();
	}
	
	/**
	 * initData has to run before the adapter is built, because it creates the list the adapter
	 * shows and applies saved ticks to it.
	 */
	public void initView() {
		inflate(activity, R.layout.recommendthree, this);
		
		RecommendGridView functionGv = (RecommendGridView) findViewById(R.id.fuction_gv);
		TextView backTv = (TextView) findViewById(R.id.back);
		TextView commitTV = (TextView) findViewById(R.id.commit);
		backTv.setOnClickListener(this);
		commitTV.setOnClickListener(this);
		initData();
		functionAdapter = new FunctionGridAdapter(activity, functionItems);
		functionGv.setAdapter(functionAdapter);
		
		// 蓝色主题
		if (!DortadexApp.defaultTheme) {
			TextView checkTv = (TextView) findViewById(R.id.check_tv);
			checkTv.setTextColor(getResources().getColor(R.color.blue_tv_color));
			
			backTv.setTextColor(getResources().getColorStateList(R.color.white_blue_text_selecter));
			commitTV.setTextColor(getResources().getColorStateList(R.color.white_blue_text_selecter));
			backTv.setBackgroundResource(R.drawable.recommend_bt_blue_selecter);
			commitTV.setBackgroundResource(R.drawable.recommend_bt_blue_selecter);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			activity.setCurrentPage(1);
			break;
		case R.id.commit:
			// Collects ids in list order, not tick order, each followed by a comma.
			StringBuilder builder = new StringBuilder();
			for (MenuItem2 temp: functionItems) {
				if (temp.isChecked()) {
					builder.append(temp.getId()).append(",");
				}
			}
			
			if (!TextUtils.isEmpty(builder)) {
				
				// Drops the trailing comma: items 1 and 6 ticked give "1,6," and then "1,6".
				selectedIds = builder.deleteCharAt(builder.length() - 1).toString();
				// Sends all stored selections as request 140; the reply is handled by
				// getSendClassifyOver.
				RequestManager.getInstance().getAllCompanyClasify(this, 140, regionId, isCountry, isWord, property, selectedIds);
				initDialog("正在保存您的配置信息");
			} else {
				CustomToast.makeText(activity, "请选择您关注哪些内容", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Builds the seven fixed content areas, then ticks those whose ids appear in the saved
	 * responsiblyrange string.
	 */
	public void initData() {
		functionItems =  new ArrayList<MenuItem2>();
		functionItems.add(new MenuItem2(1, "资金项目申报", R.drawable.function_project));
		functionItems.add(new MenuItem2(6, "工商税务", R.drawable.function_tax));
		functionItems.add(new MenuItem2(2, "知识产权", R.drawable.function_know));
		functionItems.add(new MenuItem2(4, "人事人社", R.drawable.function_man));
		functionItems.add(new MenuItem2(5, "商务贸易", R.drawable.function_trade));
		functionItems.add(new MenuItem2(7, "法律知识", R.drawable.function_law));
		functionItems.add(new MenuItem2(3, "统计数据", R.drawable.function_statistics));
		
		String config = ConfigStore.getInstance().getStringKey("dortadex_conf_save_userdata", "");
		if (!TextUtils.isEmpty(config)) {
			JSONObject jobj = JSON.parseObject(config);
			String ids = jobj.getString("responsiblyrange");
			
			if (!TextUtils.isEmpty(ids)) {
				String[] idList = ids.split(",");
				for (String temp : idList) {
					for (MenuItem2 t2 : functionItems) {
						// Each saved entry must parse as an integer; a blank or non-numeric entry
						// throws NumberFormatException out of initData and the constructor.
						int id = Integer.valueOf(temp);
						if (id == t2.getId()) {
							t2.setChecked(true);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 设置地区
	 */
	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	/**
	 * 设置公司性质和所属行业
	 */
	public void setProperty(int isCountry, int isWord, int property) {
		this.isCountry = isCountry;
		this.isWord = isWord;
		this.property = property;
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object message) {
		try {
			int taskID = task.getTaskID();
			System.out.println("RecommendThree" + message.toString());
			switch (taskID) {
			case 140:            // 配置看哪些内容
				getSendClassifyOver(message);
				break;
			case 118:
				exitOver(JSON.parseObject(message.toString()));    
				break;
			case 151:       // 配置资源
				getInitRecommendOver(message);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onError(HttpRequestTask task, Exception e) {
		CustomToast.makeText(activity, "访问网络出现异常", Toast.LENGTH_SHORT).show();
		if (dialog != null) dialog.cancel();
	}
	
	/**
	 * Expects Body.Response.result. A missing Body or Response throws before the dialog is
	 * cancelled; any result other than "success" toasts a failure and stores nothing.
	 */
	public void getSendClassifyOver(Object message) throws Exception {
		if (message != null) {
			JSONObject jsonobj = JSON.parseObject(message.toString());
			JSONObject body = jsonobj.getJSONObject("Body");
			JSONObject response = body.getJSONObject("Response");
			String result = response.getString("result");
			if (dialog != null) dialog.cancel();
			if (result != null && "success".equals(result)) { // 保存成功
				if (fromSetup) {      // 这个是修改用户信息（修改配置信息）
					handleJMP();
					// The prompt's confirm button logs out through exitSuccess, and its cancel
					// button only closes the prompt.
					ConfirmDialog confirm = new ConfirmDialog(activity, R.style.DialogTheme, "提示", "配置已生效，请注销后重新登录。");
					confirm.show();
					confirm.setPositiveOnClickListener(new LogoutConfirmListener(RecommendThreeView.this, confirm));
					confirm.setCancleOnClickListener(new CancelConfirmListener(RecommendThreeView.this, confirm));
				} else {

                    // First-time setup: the choices are saved to ConfigStore only once request 151
                    // reports success.
                    initDialog("正在初始化配置信息，请稍后...");
                    RequestManager.getInstance().requestWebData(this, 151, true, null, 0, "initx");
                }
			} else {
				CustomToast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A reply whose header result is true saves the choices, opens BaseActivity and closes this
	 * activity; a false result only closes the dialog.
	 */
	public void getInitRecommendOver(Object message) throws Exception {
		if (message != null) {
			JSONObject jobj = JSON.parseObject(message.toString());
			if (jobj != null) {
				JSONObject header = jobj.getJSONObject("header");
				if (header.getBooleanValue("result")) {
					handleJMP();
					Intent intent = new Intent();
					intent.setClass(activity, BaseActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			}
		}
		if (dialog != null) dialog.cancel();
	}
	
	/**
	 * 请求注销请求完成
	 */
	public void exitOver(JSONObject object) throws Exception {
		if (object != null) {
			if (object.getBoolean("result")) {
				exitSuccess(); 
			} else {
				CustomToast.makeText(activity, "注销失败，请稍后再试。", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * 退出成功（注销成功）
	 */
	public void exitSuccess() {
		if (dialog != null) dialog.cancel();
		CustomToast.makeText(activity, "注销成功", Toast.LENGTH_SHORT).show();
		activity.setResult(57);
		activity.finish();
	}
	
	
	/**
	 * Replaces the dialog field with a newly shown dialog, so later cancel calls reach only the
	 * newest one.
	 */
	public void initDialog(String msg) {
		dialog = AppUtils.getDialog(activity, msg);
		dialog.show();
	}
	
	/**
	 * Builds the JSON by concatenation; with isCountry 11, isWord -1, property 5, regionId -1 and
	 * ids "1,6" it stores {"iscountry": 11, "isword": -1, "property":5,"regionid":
	 * -1,"responsiblyrange": "1,6" }, the keys RecommendSecondView and initData read back.
	 */
	public void handleJMP() {
		String set = "{\"iscountry\": " + isCountry + ", \"isword\": " + isWord
				+ ", \"property\":" + property
				+ ",\"regionid\": " + regionId + ",\"responsiblyrange\": \"" + selectedIds + "\" }";
		ConfigStore.getInstance().setStringKey("dortadex_conf_save_userdata", set);
	}

}
